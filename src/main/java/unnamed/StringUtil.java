/*
 * Splits strings on a separator, and breaks text into lines that fit a pixel width measured with
 * KeyState.font. wrapAll runs wrapText on each line and joins the results in their original order.
 */
package unnamed;

import java.util.Vector;

public final class StringUtil {

	/**
	 * 分割字符串
	 * 
	 * @param str
	 *            待分割的字符串
	 * @param separator
	 *            分割标记
	 * @return 目标串的子串集
	 */
	public static ObjectList split(String str, String separator) {
		ObjectList parts = new ObjectList();
		while (str.indexOf(separator) >= 0) {
			parts.add(str.substring(0, str.indexOf(separator)));
			str = str.substring(str.indexOf(separator) + separator.length());
		}
		// A trailing empty piece is dropped but inner empty pieces are kept. For example, "a;;b;"
		// gives a, an empty string and b, and "" gives an empty list.
		if (!str.equals("")) {
			parts.add(str);
		}
		return parts;
	}

	/**
	 * 将Vector中的字符串依据给定的宽度自动换行
	 * 
	 * @param lines
	 *            字符串集合
	 * @param width
	 *            换行宽度
	 * @return Vector 自动换行处理后所有的字符串集合
	 */
	public static Vector wrapAll(Vector lines, int width) {
		if (lines == null) {
			System.out.println("SKStrings.getWarp(Vector,int):" + "第一个参数不应该为Null。");
			return null;
		}
		if (width > KeyState.screenWidth) {
			System.out.println("SKStrings.getWarp(Vector,int):" + "第二个参数的值不应该大于lDevice.screenWidth。");
			return null;
		}
		int i = 0;
		Vector wrapped;
		Vector finalResult = new Vector();
		for (i = 0; i < lines.size(); i++) {
			wrapped = wrapText((String) lines.elementAt(i), width);
			for (int j = 0; j < wrapped.size(); j++) {
				finalResult.addElement(wrapped.elementAt(j));
			}
		}
		return finalResult;
	}

	/**
	 * 将指定的字符串按指定的宽度进行自动换行处理
	 * 
	 * @param str
	 *            字符串
	 * @param width
	 *            宽度
	 * @return Vector 换行处理后的字符串集合
	 */
	public static Vector wrapText(String str, int width) {
		if (str == null) {
			System.out.println("SKStrings.getWarp(String,int)：第一个参数不应该为null。");
			return null;
		}
		if (width > KeyState.screenWidth) {
			System.out.println("SKStrings.getWarp(String,int)：第二个参数的值不应该大于lDevice.screenWidth。");
			return null;
		}
		Vector list = null;
		// Text that already fits is returned as a single line without measuring it character by
		// character.
		if (KeyState.font.stringWidth(str) <= width) {
			list = new Vector();
			list.addElement(str);
		} else {
			int totalNum = str.length();
			char[] ch = str.toCharArray();
			int curPos = 0;
			int curNum = 1;
			list = new Vector();
			// curNum grows until the characters from curPos measure at least width. Those curNum
			// characters then become one line, and counting restarts at the next character.
			while (curPos + curNum < totalNum) {
				if (KeyState.font.charsWidth(ch, curPos, curNum) < width) {
					curNum++;
				} else {
					list.addElement(str.substring(curPos, curPos + curNum));
					curPos = curPos + curNum;
					curNum = 1;
				}
			}
			// The loop stops before curPos + curNum reaches the end, so the leftover tail becomes
			// the last line.
			if (curPos < totalNum) {
				list.addElement(str.substring(curPos));
			}
		}
		return list;
	}
}
