/*
 * Prints the text inside each brace pair of a sample string, one per line; the pattern matches
 * only blocks with no inner braces.
 */
package com.valvoza.mybi.gdp.task;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Test {

	public static void main(String[] args) {
		String regex = "\\{[^{}]+\\}";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher("{CURCDE=人民币,外币|TYPE=P}{ITEM=各行|IMP=N|PARTITION=Y}测试");
	    StringBuffer sb = new StringBuffer();
	    while(m.find()) {
	    	System.out.println(m.group().substring(1, m.group().length()-1));
	    }
	}
}
