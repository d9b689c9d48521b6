/*
 * Collects file helpers for date-stamped log names, appending text lines, date-based subdirectory
 * paths and locating the web deployment root. getFileName and saveToFile work as a pair, as main
 * shows: the first builds a dated file path, the second appends a line to it. getWebContextPath
 * builds on getRealWebContextPath, which derives the root from the class loader's resource
 * location.
 */
package com.common.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;

import org.apache.log4j.Logger;

/**
 * 文件操作 工具类
 * 
 */
public class FileUtils {

	private static final Logger logger = Logger.getLogger(FileUtils.class);
	
	/**
	 * 获得符合要求的日志文件名，以date.log命名
	 * @param filePath 日志文件存储的目录
	 * @param fileName 支持自定义的文件名称，可以为空
	 * @param dateFormat 自定义的日期格式，可以为空
	 * @return
	 */
	public static String getFileName(String filePath, String fileName, String dateFormat) {
		if (StringUtils.isEmpty(filePath)) {
			return null;
		}
		// With no name, the file name is just the date followed by .log; a given name is appended
		// to the date in the same way, as a suffix.
		if (StringUtils.isEmpty(fileName)) {
			fileName = ".log";
		}
		
		if (StringUtils.isEmpty(dateFormat)) {
			dateFormat = "yyyyMMdd";
		}
		
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
		String date = sdf.format(System.currentTimeMillis());
		// With the default format the result is eight date digits followed by the suffix, for
		// example eight digits then .log.
		fileName = new StringBuilder(date).append(fileName).toString();
		File file = new File (filePath);
		if (!file.exists()) {
			// mkdir creates only the last directory level and its result is ignored; the path is
			// returned either way.
			file.mkdir();
		}
		
		return new StringBuilder(
				filePath).append(System.getProperty("file.separator")).append(fileName).toString();
	}
	
	/**
	 * 将内容写入到指定的文件中，如此文件不存在，则新建
	 * @param content
	 * @param fileName
	 * @return
	 */
	public static boolean saveToFile(String content, String fileName) {
		File file = new File(fileName);
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				logger.error(new StringBuilder("Failed to create new file and write content:[").append(content).append("] to file:[").append(
						fileName).append("]; errors:[").append(e.getMessage()).append("]").toString());
				return false;
			}
		}
		
		// The writer opens in append mode, so each call adds the content and a CRLF at the end;
		// true is returned only when writing and closing both succeed.
		try (FileWriter writer = new FileWriter(file, true)) {
			writer.append(content);
			writer.append("\r\n");
			return true;
		} catch (FileNotFoundException e) {
			logger.error(new StringBuilder("Failed to write content:[").append(content).append("] to file:[").append(
					fileName).append("]; errors:[").append(e.getMessage()).append("]").toString());
		} catch (IOException e) {
			logger.error(new StringBuilder("Failed to write content:[").append(content).append("] to file:[").append(
					fileName).append("]; errors:[").append(e.getMessage()).append("]").toString());
		}
		return false;
	}
	
	/**
	 * 根据当前系统时间生成<path1>/<path2>/<path3>类型的相对路径
	 * @return xx/xx/xx
	 */
	public static String getDateFilePath() {
		// Year, month and day come from the same timestamp, joined by the platform separator, such
		// as yyyy/MM/dd on Unix-like systems; the path is relative and is not created.
		StringBuffer buffer = new StringBuffer();
		long current = System.currentTimeMillis();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
		buffer.append(sdf.format(current));
		buffer.append(System.getProperty("file.separator"));
		sdf = new SimpleDateFormat("MM");
		buffer.append(sdf.format(current));
		buffer.append(System.getProperty("file.separator"));
		sdf = new SimpleDateFormat("dd");
		buffer.append(sdf.format(current));
		return buffer.toString();
	}
	
	/**
	 * 创建指定的文件路径
	 * @param path
	 * @return
	 */
	public static boolean createFilePath(String path) {
		
		if (StringUtils.isEmpty(path)) {
			return false;
		}
		
		File pathFile = new File(path);
		if (!pathFile.exists()) {
			// mkdir handles the one-level case and mkdirs is the fallback when parents are
			// missing; an existing path counts as success, even if it is a file.
			if (pathFile.mkdir()) {
				return true;
			}
			
			return pathFile.mkdirs();
		}
		
		return true;
	}
	
	/**
	 * 获取当前WEB的操作路径，即http://192.168.1.101:8080/<path>/路径中的path<br>
	 * 若应用有多个WEB工程，该方法只负责获取当前工程的操作路径
	 * @return
	 */
	public static String getWebContextPath() {
		String url = getRealWebContextPath();
		// Keeps the text from the last slash on, slash included: a root ending in /webapps/app
		// yields /app.
		url = url.substring(url.lastIndexOf("/"));
		return url;
	}
	
	/**
	 * 获取当前WEB工程的部署路径，即tomcat下所有部署的工程目录中的路径
	 * @return
	 */
	public static String getRealWebContextPath() {
		String url = FileUtils.class.getClassLoader().getResource("/").getPath();
		// Cuts the class loader root path at /WEB-INF, leaving the directory above it; a path
		// without /WEB-INF makes indexOf return -1 and substring throw
		// StringIndexOutOfBoundsException.
		url = url.substring(0 ,url.indexOf("/WEB-INF"));
		return url;
	}
	
	public static void main(String[] args) {
		
		String filePath = "e:/dist";
		String fileName = null;
		String dateFormat = null;
		
		fileName = FileUtils.getFileName(filePath, fileName, dateFormat);
		System.out.println(new StringBuilder("get file name:").append(fileName).toString());
		String content = "this is a test3 for write to log!";
		if (FileUtils.saveToFile(content, fileName)) {
			System.out.println(new StringBuilder("Success write content:[").append(
					content).append("] to file:[").append(fileName).append("]").toString());
		} else {
			System.out.println(new StringBuilder("Failed to write content:[").append(
					content).append("] to file:[").append(fileName).append("]").toString());
		}
		
		String datePath = FileUtils.getDateFilePath();
		System.out.println(new StringBuilder("Get datePath:").append(
				datePath).toString());
		String realDatePath = new StringBuilder(
				filePath).append(System.getProperty("file.separator")).append(datePath).toString();
		if (FileUtils.createFilePath(realDatePath)) {
			System.out.println(new StringBuilder("Success create path:").append(
					realDatePath).toString());
		}
	}
}
