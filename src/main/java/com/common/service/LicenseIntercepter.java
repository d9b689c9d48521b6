/*
 * Guards Spring MVC requests with a license check: before each handler runs, preHandle builds the
 * path of the configured license file under the web deployment root and asks the injected
 * LicenseManager whether it is valid. The file name must be set through the setter before the
 * first request. An unset name fails the request with an exception, and an invalid license ends it
 * with 403. The file is read again on every request.
 */
package com.common.service;

import com.common.util.FileUtils;

import java.io.File;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.axis.utils.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

/**
 * 框架license拦截器<br>
 * 
 */
public class LicenseIntercepter extends HandlerInterceptorAdapter {

	private static final Logger logger = Logger.getLogger(LicenseIntercepter.class);
	
	@Autowired
	private LicenseManager licenseManager;
	
	/**
	 * license文件名称，放置于WEB部署的根目录下
	 */
	private String licenseFileName;
	
	/**
	 * @param licenseFileName the licenseFileName to set
	 */
	public void setLicenseFileName(String licenseFileName) {
		this.licenseFileName = licenseFileName;
	}
	
	/**
	 * 校验WEB部署根目录下的license文件，无效时返回403并中断请求
	 * @param request current HTTP request
	 * @param response current HTTP response
	 * @param handler the chosen handler to execute
	 * @return <code>true</code> if the execution chain should proceed with the
	 * next interceptor or the handler itself.
	 * @throws Exception in case of errors
	 */
	@Override
	public boolean preHandle(HttpServletRequest request, HttpServletResponse response,
			Object handler) throws Exception {
		// An empty or unset name is a configuration error, so it throws rather than answering 403.
		if (StringUtils.isEmpty(licenseFileName)) {
			logger.warn(new StringBuilder("Invalid license file name:").append(
							licenseFileName).toString());
			throw new IllegalStateException(new StringBuilder("Invalid license file name:").append(
					licenseFileName).toString());
		}
		
		// String.valueOf turns a null root into the text null instead of throwing.
		String url = new StringBuilder(
				String.valueOf(FileUtils.getRealWebContextPath()))
				.append(File.separator).append(licenseFileName).toString();
		if (!licenseManager.isValidLicense(url)) {
			logger.warn(new StringBuilder("Invalid license:").append(
							url).toString());
			response.sendError(HttpServletResponse.SC_FORBIDDEN);
			// Returning false stops the chain, so the handler never runs.
			return false;
		}
		
		return super.preHandle(request, response, handler);
	}
}
