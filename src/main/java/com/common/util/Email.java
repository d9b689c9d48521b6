/*
 * Checks e-mail syntax with one regular expression; main reads lines from standard input and
 * prints a verdict for each until q or end of input.
 */
package com.common.util;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * 判定Email地址合法性，格式为:test@163.com
 * 
 */
public class Email {

	/**
	 * 检查当前的Email地址是否合法，格式为:test@163.com
	 * @param email
	 * @return
	 */
	public static boolean checkEmail(String email) {
		
		if ((email == null) || (email.isEmpty())) {
			return false;
		}
		
		// 使用如下正则表达式来判断邮箱是否合法
		// 用户名可含.和-，域名可有多级
		String format = "^\\w+([.-]\\w+)*[@]([a-z0-9A-Z]+(-[a-z0-9A-Z]+)*[.])+\\p{Lower}{2,}";
		// The name part is word characters joined by single dots or hyphens; the domain is one or
		// more alphanumeric labels, optionally hyphenated, each ending in a dot, then at least two
		// lowercase letters, so an uppercase or one-letter top-level part fails.
		if (email.matches(format)) {
			return true;
		} else{
			return false;
		}
	}
	
	public static void main( String[] args) throws Exception{
		
		System.out.println( "Please input the email address needed to check, 'q' for exit.");
		final StringBuilder msg = new StringBuilder();
		String email = "someone@mail.example";
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		while (true) {
			email = in.readLine();
	
			// 输入结束时同样退出
			if (email == null || email.equals("q")) {
				return;
			} else if (checkEmail(email)) {
				msg.setLength(0);
				System.out.println(msg.append(email).append(" 是合法的邮箱名。").toString());
				continue;
			}
			
			msg.setLength(0);
			System.out.println(msg.append(email).append("不是合法的邮箱名。").toString());
		}
	}
}
