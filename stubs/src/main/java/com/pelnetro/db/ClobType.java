/*
 * 替身（stand-in）：代替 Oracle 驱动的 CLOB 映射。把 CLOB 列读成 oracle.sql.CLOB，
 * 写入时取其文本；对象里的 CLOB 被 setString 改过后，flush 把新文本写回。
 */
package com.pelnetro.db;

import java.io.IOException;
import java.io.Reader;
import java.sql.Clob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import net.sf.hibernate.HibernateException;
import net.sf.hibernate.UserType;

import oracle.sql.CLOB;

public class ClobType implements UserType {

	public int[] sqlTypes() {
		return new int[] { Types.CLOB };
	}

	public Class returnedClass() {
		return Clob.class;
	}

	public boolean equals(Object x, Object y) throws HibernateException {
		if (x instanceof CLOB && y instanceof CLOB) {
			return text((Clob) x).equals(text((Clob) y));
		}
		return x == y;
	}

	public Object nullSafeGet(ResultSet rs, String[] names, Object owner) throws HibernateException, SQLException {
		String text = rs.getString(names[0]);
		return text == null ? null : new CLOB(text);
	}

	public void nullSafeSet(PreparedStatement st, Object value, int index) throws HibernateException, SQLException {
		if (value == null) {
			st.setNull(index, Types.CLOB);
		} else {
			st.setString(index, text((Clob) value));
		}
	}

	public Object deepCopy(Object value) throws HibernateException {
		return value instanceof CLOB ? new CLOB(text((Clob) value)) : value;
	}

	public boolean isMutable() {
		return true;
	}

	private static String text(Clob clob) throws HibernateException {
		try {
			Reader reader = clob.getCharacterStream();
			StringBuffer sb = new StringBuffer();
			char[] buf = new char[4096];
			for (int n; (n = reader.read(buf)) > 0;) {
				sb.append(buf, 0, n);
			}
			return sb.toString();
		} catch (SQLException e) {
			throw new HibernateException(e);
		} catch (IOException e) {
			throw new HibernateException(e);
		}
	}
}
