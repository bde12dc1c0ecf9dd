/*
 * Oracle 驱动 oracle.sql.CLOB 的替身（stand-in）：内存里的一段文本，setString 像 Oracle 一样
 * 从指定位置覆盖并按需加长。由 com.pelnetro.db.ClobType 从数据库列读出，flush 时其文本写回该列。
 */
package oracle.sql;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.sql.Clob;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;

public class CLOB implements Clob {

	private final StringBuffer text;

	public CLOB(String text) {
		this.text = new StringBuffer(text);
	}

	public long length() {
		return text.length();
	}

	public String getSubString(long pos, int length) throws SQLException {
		if (pos < 1 || pos - 1 + length > text.length()) {
			throw new SQLException("position out of range");
		}
		return text.substring((int) pos - 1, (int) pos - 1 + length);
	}

	public Reader getCharacterStream() {
		return new StringReader(text.toString());
	}

	public Reader getCharacterStream(long pos, long length) throws SQLException {
		return new StringReader(getSubString(pos, (int) length));
	}

	public InputStream getAsciiStream() {
		return new ByteArrayInputStream(text.toString().getBytes(StandardCharsets.US_ASCII));
	}

	public long position(String searchstr, long start) {
		int i = text.indexOf(searchstr, (int) start - 1);
		return i < 0 ? -1 : i + 1;
	}

	public long position(Clob searchstr, long start) throws SQLException {
		return position(searchstr.getSubString(1, (int) searchstr.length()), start);
	}

	public int setString(long pos, String str) throws SQLException {
		return setString(pos, str, 0, str.length());
	}

	public int setString(long pos, String str, int offset, int len) throws SQLException {
		if (pos < 1 || pos - 1 > text.length()) {
			throw new SQLException("position out of range");
		}
		int start = (int) pos - 1;
		int end = Math.min(text.length(), start + len);
		text.replace(start, end, str.substring(offset, offset + len));
		return len;
	}

	/**
	 * This and setCharacterStream always throw in this stub, whereas the Oracle driver's CLOB
	 * returns a stream writing into the LOB.
	 */
	public OutputStream setAsciiStream(long pos) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	public Writer setCharacterStream(long pos) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	public void truncate(long len) {
		text.setLength((int) len);
	}

	/**
	 * Empty here: later calls still work, unlike JDBC, where calls after free throw.
	 */
	public void free() {
	}
}
