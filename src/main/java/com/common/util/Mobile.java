/*
 * Checks whether a string is an eleven-digit mainland mobile number with an allowed prefix; main
 * reads lines from standard input and prints a verdict for each until q or end of input.
 */
package com.common.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 判断手机号合法性，基于大陆手机号段，目前合法手机号段规则为：130~139,150~153,155~159,180~189
 * 
 */
public class Mobile {
	
	/**
	 * 判断手机号的合法性
	 * @param mobile
	 * @return
	 */
	 public static boolean checkMobileNo(final String mobile){
		 if ((mobile == null) || (mobile.isEmpty())) {
			 return false;
		 }
		 
	        // Matches 13 or 18 followed by any digit, or 15 followed by any digit but 4, then
	        // exactly eight digits, eleven in all; a number starting 154 or having twelve digits
	        // fails.
	        Pattern p = Pattern.compile("^((13[0-9])|(15[0-35-9])|(18[0-9]))\\d{8}$"); 
	        Matcher m = p.matcher(mobile); 
	        return m.matches(); 
	 }
	 
	 public static void main( String[] args) throws IOException {
		 String mobile;
		 
		 mobile = "13800000000";
		final StringBuilder msg = new StringBuilder();
		System.out.println( "Please input the mobile no needed to check, 'q' for exit.");
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		while (true) {
			mobile = in.readLine();
			// 输入结束时同样退出
			if (mobile == null || mobile.equals("q")) {
				return;
			} else if (checkMobileNo(mobile)) {
				msg.setLength(0);
				System.out.println(msg.append(mobile)
						.append(" 是合法的手机号。").toString());
				continue;
			}
			
			msg.setLength(0);
			System.out.println(msg.append(mobile).append("不是合法的手机号。").toString());
		} 
	}
}
