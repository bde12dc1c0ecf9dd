/*
 * Stores the option a user picked from a selection list as that user's opinion of a configured
 * type on the current form. doInteract opens the shared OpinionDAO and asks getOpinion for an
 * existing opinion matching the form oid, type and author. It then either adds a new opinion or
 * overwrites the body of the one found, through opinionEdit, which commits and closes the DAO. No
 * result object is ever built, so fetchResult returns null.
 */
package com.pelnetro.apas.action;

import com.pelnetro.dt.DateTime;
import com.pelnetro.oa.interaction.action.ActionResult;
import com.pelnetro.oa.interaction.action.BaseAction;
import com.pelnetro.oa.opinion.Opinion;
import com.pelnetro.oa.opinion.dao.OpinionDAO;
import com.pelnetro.oa.resource.dao.DAOException;
import com.pelnetro.oa.resource.interaction.InteractionException;
import com.pelnetro.oa.resource.struts.CommonForm;
import com.pelnetro.oa.session.Session;
import com.pelnetro.oa.user.User;
import com.pelnetro.util.StringBase;
import com.pelnetro.util.UNIDGenerate;

import java.sql.SQLException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 意见栏选择自定义常用语
 */
public class ApasInfoPatchOption extends BaseAction
{
	private Log logger = LogFactory.getLog(this.getClass());

	/**
	 * 作业结果容器对象
	 */
	private ActionResult ar = null;

	/**
	 * All three methods share this DAO: doInteract opens it, getOpinion reads through it, and
	 * opinionEdit commits and closes it. They must therefore run in that order on one instance.
	 */
	private OpinionDAO opndao = new OpinionDAO();

	/**
	 * 作业执行入口
	 * 
	 * @throws InteractionException
	 */
	public void doInteract() throws InteractionException
	{
		Session session = getSession();
		HttpServletRequest request = session.getRequest();
		String type = getInteractionConfig().getInitParameter("TYPE");
		// The chosen text comes from the selValue request parameter and passes through
		// StringBase.formatXMLAttribute before being stored.
		String newMsg = StringBase.formatXMLAttribute(request.getParameter("selValue"));
		CommonForm form = session.getCommonForm();
		User user = session.getUser();
		try
		{
			// If opening the DAO throws an SQLException, it is printed and the action ends without
			// writing anything.
			opndao.open();
			Opinion opi = getOpinion(form.getOid(), type, user.getCommonName());
			if (opi == null)
			{
				Opinion opni = new Opinion();
				opni.setOpinionId(new UNIDGenerate().getUnid());
				opni.setBody(newMsg);
				opni.setModified(DateTime.getNowDateTime());
				opni.setAuthor(user.getCommonName());
				opni.setOpinionType(type);
				opinionEdit(opni, form.getOid(), user, true);
			}
			else
			{
				// The existing body is replaced outright by the new selection, not appended to.
				String orinStr = opi.getBody();
				opi.setBody(newMsg);
				opi.setModified(DateTime.getNowDateTime());
				opinionEdit(opi, form.getOid(), user, false);
			}
		}
		catch (SQLException e1)
		{
			e1.printStackTrace();
		}
	}

	public Object fetchResult()
	{
		return ar;
	}

	private void opinionEdit(Opinion _opni, String oid, User user, boolean add)
			throws InteractionException
	{
		try
		{
			if (add)
			{
				opndao.add(_opni, oid);
			}
			else
			{
				opndao.update(_opni, oid);
			}
			// A failed commit is rolled back quietly and the method returns normally; only a
			// failed rollback surfaces as InteractionException. close runs in every case.
			try
			{
				opndao.commit();
			}
			catch (SQLException e)
			{
				try
				{
					opndao.rollback();
				}
				catch (SQLException ex)
				{
					throw new InteractionException("追加意见失败！");
				}
			}
			finally
			{
				opndao.close();
			}
		}
		catch (SQLException e)
		{
			throw new InteractionException(e.getMessage());
		}
		catch (DAOException e)
		{
			throw new InteractionException(e.getMessage());
		}
	}

	private Opinion getOpinion(String oid, String type, String author) throws InteractionException
	{
		List rlist = null;
		Opinion opi = null;
		try
		{
			rlist = opndao.getOpinion(oid, type, author);
		}
		catch (SQLException sex)
		{
			throw new InteractionException("OpinionDAO查询失败！");
		}
		// Only the first match is used when several opinions share the oid, type and author. An
		// empty or null list gives null, which makes doInteract add a new opinion.
		if (null != rlist && rlist.size() > 0)
		{
			opi = (Opinion) rlist.get(0);
		}
		return opi;
	}
}
