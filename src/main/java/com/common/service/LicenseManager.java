/*
 * Creates and checks file-based licenses. genLicense writes start_time and end_time lines in
 * yyyyMMdd form, encrypts them with AESUtil using the file's own name as the key, and stores the
 * result as hex; isValidLicense reverses those steps and accepts the license when today's date
 * lies within the stored range. Because the key is the file name, a license file renamed after
 * generation is decrypted with a different key. isValidLicense also writes back a valid_time stamp
 * the first time it reads a file without one, so checking changes the file. main generates a
 * license from command-line arguments and checks it at once.
 */
package com.common.service;

import com.common.util.AESUtil;
import com.common.util.StringUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;

/**
 * 基于文件的license管理系统，通过校验文件的合法性、合法起始时间来进行授权限制；结合拦截器可以使用于项目运行过程中<br>
 * 
 */
public class LicenseManager {

	private Logger logger = Logger.getLogger(getClass());
	
	public static final String START_TIME = "start_time";
	public static final String END_TIME = "end_time";
	public static final String VALID_DURATION = "valid_duration";
	
	/**
	 * 基于原有文件进行license内容加密
	 * @param fileName
	 */
	public void genLicenseByFile(String fileName) {
		// Encrypts the file's current plain content in place with the file's name as key, so
		// hand-written content becomes something isValidLicense can read; read or write failures
		// are only printed.
		try {
			File file = new File(fileName);
			String  content = FileUtils.readFileToString(file);
			FileUtils.writeStringToFile(file, AESUtil.parseByte2HexStr(AESUtil.encrypt(content, file.getName())));	
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 通过提供的license文件名称和有效期（起始和结束时间，yyyymmdd格式）生成license文件；注意name采用绝对路径的方式<br>
	 * 若文件已经存在，不会覆盖!!
	 * @param fileName 请采用绝对路径
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	public  String genLicense(String fileName, String startTime, String endTime) {
		
		if (logger.isDebugEnabled()) {
			logger.debug(new StringBuilder("input parameter fileName:").append(
							fileName).append("; startTime:").append(startTime).append("; endTime:").append(endTime)
							.toString());
		}
		
		if (StringUtils.isEmpty(fileName)) {
			logger.warn("license file name can't be null or empty!!");
			return null;
		}
		
		String timeFormat = "yyyyMMdd";
		// Both dates are checked strictly against yyyyMMdd, so an impossible value such as month
		// 13 is refused before any file is touched.
		if ((!StringUtils.isValidTime(timeFormat, startTime)) 
				|| (!StringUtils.isValidTime(timeFormat, endTime))) {
			logger.warn(new StringBuilder("Invalid startTime:")
					.append(startTime).append(" or endTime:").append(endTime).append("; can't convert to timeFormat:")
					.append(timeFormat).toString());
			return null;
		}
		
		File file = new File(fileName);
		// Refuses an existing file rather than overwriting it, so the append-mode writer below
		// only ever writes into a new, empty file.
		if (file.exists()) {
			logger.warn(new StringBuilder("File name:").append(fileName).append(" already is exist, can't overwrite it!!").toString());
			return null;
		}
		
		// 根据 XX=X格式写入；
		String content = new StringBuilder(START_TIME).append("=").append(startTime).append("\r\n").toString();
		// Lines end in CRLF because isValidLicense splits the decrypted text on exactly that
		// sequence.
		content = new StringBuilder(String.valueOf(content)).append(END_TIME).append("=").append(endTime).append("\r\n").toString();
		String encContent = AESUtil.parseByte2HexStr(AESUtil.encrypt(content, file.getName()));
		
		if (logger.isDebugEnabled()) {
			logger.debug(new StringBuilder("content:").append(content).append("; after encript:").append(encContent).toString());
		}
		
		FileWriter writer = null;
		try {
			writer = new FileWriter(file, true);
			if (writer != null) {
				writer.append(encContent);
				writer.close();
			}
		} catch (IOException e) {
			logger.error(new StringBuilder("Failed to write content:").append(encContent).append(" to file:")
					.append(fileName).toString(), e);
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e1) {
					logger.error(new StringBuilder("Failed to close file:").append(fileName).toString(), e);
				}
				writer = null; 
			}
			
			return null;
		}
		
		return fileName;
	}
	
	/**
	 * 校验License文件内容是否合法，即是否在有限期内
	 * @param fileName
	 * @return
	 */
	public boolean isValidLicense(String fileName) {
		
		// Starts false, so a read failure, an empty file or a missing date leaves the license
		// invalid.
		boolean bRet = false;
		File file = new File(fileName);
		try {
			String content = FileUtils.readFileToString(file);
			if (logger.isDebugEnabled()) {
				logger.debug(new StringBuilder("Read content:").append(content).append(" from file:").append(fileName).toString());
			}
			
			if (StringUtils.isEmpty(content)) {
				return bRet;
			}
			
			// 进行解密
			content = new String(AESUtil.decrypt(AESUtil.parseHexStr2Byte(content), file.getName()));
			if (logger.isDebugEnabled()) {
				logger.debug(new StringBuilder("After decrypt content:").append(content).append(" by fileName:").append(file.getName()).toString());
			}
			
			// 按行解析
			String[] lines = content.split("\r\n");
			String startTime = null;
			String endTime = null;
			String validTime = null;
			for (String line: lines) {
				// Requires '=' after at least one character, and split must give exactly two
				// parts, so lines like =x or a=b=c are ignored; keys other than start_time,
				// end_time and valid_time are dropped.
				if (line.indexOf("=") > 0) {
					String[] lineValue = line.split("=");
					if ((lineValue != null) && (lineValue.length == 2)) {
						if (lineValue[0].equals(START_TIME)) {
							startTime = lineValue[1];
						} else if (lineValue[0].equals(END_TIME)) {
							endTime = lineValue[1];
						} else if (lineValue[0].equals("valid_time")) {
							validTime = lineValue[1];
						}
					}
				} else {
					System.out.println(new StringBuilder("Invalid line:").append(line).toString());
				}
			}
			
			long currentTime = System.currentTimeMillis();
			// The first check that finds no valid_time appends one holding the current millisecond
			// time and rewrites the encrypted file, so later checks find it set.
			if (StringUtils.isEmpty(validTime)) {
				content = new StringBuilder(String.valueOf(content)).append("\r\n").append("valid_time").append(
						"=").append(Long.toString(currentTime)).toString();
				FileUtils.writeStringToFile(file, AESUtil.parseByte2HexStr(AESUtil.encrypt(content, file.getName())));
			}
			if (!StringUtils.isEmpty(startTime) && (!(StringUtils.isEmpty(endTime)))) {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
				String curTime = sdf.format(currentTime);
				// Both values are eight-digit yyyyMMdd strings, so string order equals date order;
				// both bounds are inclusive, making the license valid on its start and end days.
				if ((curTime.compareTo(startTime) >= 0) && 
						(curTime.compareTo(endTime) <= 0)) {
					bRet = true;
				}
			}
		} catch (IOException e) {
			logger.error(new StringBuilder("Failed to read file:").append(fileName).toString(), e);
		}
		return bRet;
	}
	
	public static void help() {
		System.out.println("This is a tools for generate a license file, need input paramdters:");
		System.out.println("1, license file name");
		System.out.println("2, start time(yyyymmdd) ");
		System.out.println("3, end time(yyyymmdd) ");
	}
	
	public static void main(String[] args) {
		
		// Needs file name, start date and end date; fewer than three arguments only prints usage.
		if (args.length < 3) {
			help();
			return;
		}
		
		String fileName = args[0];
		String startTime = args[1];
		String endTime = args[2];
		
		LicenseManager licenseMng = new LicenseManager();
		String genFileName = licenseMng.genLicense(fileName, startTime, endTime);
		if (StringUtils.isEmpty(genFileName)) {
			System.out.println(new StringBuilder("Failed to gen license file name:").append(
					fileName).toString());
			return;
		}
		
		if (licenseMng.isValidLicense(genFileName)) {
			System.out.println("Valid license!");
		} else {
			System.out.println("Invalid license!");
		}
	}
}
