package unnamed;

import java.util.Vector;

public final class StringUtil {

	/**
	 * 分割字符串
	 * 
	 * @param str
	 *            待分割的字符串
	 * @param split
	 *            分割标记
	 * @return 目标串的子串集
	 */
	public static ObjectList split(String str, String split) {
		ObjectList ret = new ObjectList();
		while (str.indexOf(split) >= 0) {
			ret.add(str.substring(0, str.indexOf(split)));
			str = str.substring(str.indexOf(split) + split.length());
		}
		if (!str.equals("")) {
			ret.add(str);
		}
		return ret;
	}

	/**
	 * 将Vector中的字符串依据给定的宽度自动换行
	 * 
	 * @param ret
	 *            字符串集合
	 * @param width
	 *            换行宽度
	 * @return Vector 自动换行处理后所有的字符串集合
	 */
	public static Vector wrapAll(Vector ret, int width) {
		if (ret == null) {
			System.out.println("SKStrings.getWarp(Vector,int):" + "第一个参数不应该为Null。");
			return null;
		}
		// Widths greater than the screen width return null, so callers must check before use.
		if (width > KeyState.mapCols) {
			System.out.println("SKStrings.getWarp(Vector,int):" + "第二个参数的值不应该大于lDevice.screenWidth。");
			return null;
		}
		int i = 0;
		Vector sub;
		Vector finalResult = new Vector();
		for (i = 0; i < ret.size(); i++) {
			// wrapText returns null only for a null element or too wide a width. The null check
			// above rules out the width case, so a null element still fails here.
			sub = wrapText((String) ret.elementAt(i), width);
			for (int j = 0; j < sub.size(); j++) {
				finalResult.addElement(sub.elementAt(j));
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
		if (width > KeyState.mapCols) {
			System.out.println("SKStrings.getWarp(String,int)：第二个参数的值不应该大于lDevice.screenWidth。");
			return null;
		}
		Vector element = null;
		Vector list = null;
		if (KeyState.font.stringWidth(str) <= width) {
			list = new Vector();
			list.addElement(str);
		} else {
			int totalNum = str.length();
			char[] ch = str.toCharArray();
			int curPos = 0;
			int curNum = 1;
			list = new Vector();
			// Characters are added while the run is narrower than the width. A line is cut once it
			// reaches the width, so it may go past the width by its last character.
			while (curPos + curNum < totalNum) {
				if (KeyState.font.charsWidth(ch, curPos, curNum) < width) {
					curNum++;
				} else {
					list.addElement(str.substring(curPos, curPos + curNum));
					curPos = curPos + curNum;
					curNum = 1;
				}
			}
			// The leftover tail is added even when it is just one character.
			if (curPos < totalNum) {
				list.addElement(str.substring(curPos));
			}
		}
		return list;
	}
}
