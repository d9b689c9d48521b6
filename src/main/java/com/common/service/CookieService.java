/*
 * Declares the cookie operations a web layer works through: reading a cookie or its value from the
 * request, writing one to the response with an age and path, an encoded write paired with a
 * decoded read, cancelling a cookie by name and path, and reading a page size from the request.
 */
package com.common.service;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public interface CookieService {

	Cookie getCookie(HttpServletRequest req, String name);

	String getCookieValue(HttpServletRequest req, String name);
	 /* 获取cookie值，并且解码
	 * @param req
	 * @param name
	 * @return
	 */
	String getCookieDecodeValue(HttpServletRequest req, String name);
	 /**
	 * @param req
	 * @param resp
	 * @param name coookie名称
	 * @param value cookie值
	 * @param age cookie生成时长，按天来算（单位s）（为负表示cookie不存储，为0表示cookie立即删除，为正值表示具体的存储秒数，默认24*60*60）
	 * @return
	 */
	Cookie addCookie(HttpServletRequest req, HttpServletResponse resp, String name, String value, Integer age, String path);
	
	/**  
	 * 添加cookie，cookie值经过编码
	 * @param req
	 * @param resp
	 * @param name
	 * @param value
	 * @param age
	 * @return
	 */
	Cookie addCookieEncode(HttpServletRequest req, HttpServletResponse resp, String name, String value, Integer age, String path);
	 /*
	 * 删除指定cookie,注意要把cookie失效时间重新置0<br>
	 * @param req
	 * @param resp
	 * @param name
	 */
	void cancelCookie(HttpServletRequest req, HttpServletResponse resp, String name, String path);

	/**
	 * Declares no default or range for the returned size.
	 */
	int getPageSize(HttpServletRequest req);
}
