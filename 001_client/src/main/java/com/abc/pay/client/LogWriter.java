/*
 * Collects log text in an in-memory buffer owned by each instance. logNewLine starts a timestamped
 * line, log appends to the current line, and closeWriter writes the whole buffer to a given writer
 * and closes it.
 */
package com.abc.pay.client;

import java.io.BufferedWriter;

public class LogWriter {
	/**
	 * 日志StringBuffer
	 */
	StringBuffer iLogBuffer = new StringBuffer();

	/**
	 * 把日志写到磁盘文件
	 * @param aLogFile   日志缓冲文件
	 */
	public void closeWriter(BufferedWriter aLogFile){
		try {
			aLogFile.write(iLogBuffer.toString());
			// Any write or close failure is swallowed, so the buffered text is then lost without
			// notice.
			aLogFile.close();
		} catch (Exception e) {
		}
	}

	/**
	 * 把日志输入内存缓冲文件
	 * @param aLogString   日志信息字符串
	 */
	public void logNewLine(String aLogString) {
		HiCalendar tHiCalendar = new HiCalendar();

		// With a four-digit year the timestamp is 20 characters wide, matching the indent used for
		// continuation lines.
		String tLogTime = tHiCalendar.toString("%Y/%m/%d-%H:%M:%S ");

		try {
			iLogBuffer.append("\n" + tLogTime);

			char[] tLogChars = aLogString.toCharArray();
		
			for (int i = 0; i < tLogChars.length; i++) {
				// Carriage returns are dropped and each newline becomes a break plus indent, so
				// CRLF yields a single break.
				if (tLogChars[i] != '\r') {
					if (tLogChars[i] == '\n')
						iLogBuffer.append("\n                    ");
					else
						iLogBuffer.append(tLogChars[i]);
				}
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * 把日志输入内存缓冲文件
	 * @param aLogString   日志信息字符串
	 */
	public void log(String aLogString) {

		// Adds no timestamp or leading newline, so the text continues the current line.
		try {

			char[] tLogChars = aLogString.toCharArray();
		
			for (int i = 0; i < tLogChars.length; i++) {
				if (tLogChars[i] != '\r') {
					if (tLogChars[i] == '\n')
						iLogBuffer.append("\n                    ");
					else
						iLogBuffer.append(tLogChars[i]);
				}
			}
		} catch (Exception e) {
		}
	}
	
}
