/*
 * 平台视图菜单 ViewMenu 的替身（stand-in）：把菜单条件（以分隔符连成的值）依次填进视图中
 * 未设条件的过滤项（按日期比较的 7、8 除外）。
 */
package com.pelnetro.oa.view.application;

import com.pelnetro.oa.view.View;
import com.pelnetro.oa.view.ViewDataSource;

import java.util.ArrayList;
import java.util.List;

public class ViewMenu {

	public ViewMenu(View view) {
	}

	/** 填好条件的过滤项复本 */
	public List getViewMenuContidion(View view, String cnd, String separator) {
		String[] values = cnd.split(separator);
		List list = new ArrayList();
		int next = 0;
		for (int i = 0; i < view.getViewDSources().size(); i++) {
			ViewDataSource f = (ViewDataSource) ((ViewDataSource) view.getViewDSources().get(i)).clone();
			if ((f.getCondition() == null || f.getCondition().equals("")) && !"7".equals(f.getCompare())
					&& !"8".equals(f.getCompare()) && next < values.length) {
				f.setCondition(values[next++]);
			}
			list.add(f);
		}
		return list;
	}
}
