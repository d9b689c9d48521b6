/*
 * Saves an uploaded multipart file under a generated name in a given directory, creating the
 * directory first.
 */
package com.common.util;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.io.FilenameUtils;
import org.springframework.web.multipart.MultipartFile;

public class UploadFile {
	/**
	 * 将客户端提交的文件重新命名保存，保存前会创建文件路径;
	 * 保存的目标文件格式为[prefix][name][subfix]<时间>.ext，该名已被占用时为[prefix][name][subfix]<时间>_n.ext
	 * @param path 保存的路径
	 * @param file
	 * @param timeFormat 时间格式，若为空，则使用截去后6位的当前毫秒时间
	 * @param prefix 文件前缀，可以null
	 * @param subfix 文件后缀，可以null
	 * @param oriIdx 保留原始文件名标志，若为null，则保留原有文件名(不含扩展名)，否则丢弃
	 * @return 保存的目标文件名
	 * @throws IllegalStateException
	 * @throws IOException
	 */
	public static String renameAndSave(String path, MultipartFile file, String timeFormat, String prefix, String subfix, Integer oriIdx) throws IllegalStateException, IOException{
		FileUtils.createFilePath(path);
		
		StringBuffer dstFileName = new StringBuffer();
		if(! StringUtils.isEmpty(prefix)) {
			dstFileName.append(prefix);
		}
		
		String oriFileName = file.getOriginalFilename();
		// Any non-null oriIdx drops the original base name; its value is never read.
		if (oriIdx == null) {
			dstFileName.append(FilenameUtils.getBaseName(oriFileName));
		}
		if(!StringUtils.isEmpty(subfix)) {
			dstFileName.append(subfix);
		}
		if(!StringUtils.isEmpty(timeFormat)) {
			DateFormat dateFormat = new SimpleDateFormat(timeFormat); 
			String currentTime = dateFormat.format(new Date());
			dstFileName.append(currentTime);
		} else {
			// Dropping the last six digits of the millisecond clock leaves a value that changes
			// only every 1,000 seconds, so uploads within that window share the same time part.
			String currentTime = String.valueOf(System.currentTimeMillis());
			// 若没有指定timeFormat，则默认截去后6位
			dstFileName.append(currentTime.substring(0, currentTime.length() - 6));
		}
		// Kept without the extension so the numbered variants can put _n before it.
		String baseFileName = dstFileName.toString();
		// 拼接上旧结尾
		dstFileName.append(".");
		dstFileName.append(FilenameUtils.getExtension(oriFileName));
		String destFileName = dstFileName.toString();
		// Each taken name is followed by trying _1, _2 and so on until a free one is found: if
		// name.ext and name_1.ext exist, name_2.ext is used.
		File destFile = new File(path, destFileName);
		// a name already taken in path gets _1, _2, ... after the time, so no earlier file is overwritten
		for (int i = 1; destFile.exists(); i++) {
			destFileName = baseFileName + "_" + i + "." + FilenameUtils.getExtension(oriFileName);
			destFile = new File(path, destFileName);
		}
		file.transferTo(destFile);
		// Returns only the file name, not the directory.
		return destFileName;
	}
}
