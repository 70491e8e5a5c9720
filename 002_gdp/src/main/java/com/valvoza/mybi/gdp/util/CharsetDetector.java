/*
 * Guesses a text file's encoding. A UTF-8 BOM gives UTF-8, and either UTF-16 BOM gives UTF-16.
 * Otherwise the whole file is test-decoded as UTF-8, and GBK is returned when that fails.
 */
package com.valvoza.mybi.gdp.util;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;

import org.apache.commons.io.FileUtils;

/**
 * 文本文件字符编码识别
 * 按BOM判断UTF-8/UTF-16，无BOM时能按UTF-8完整解码则为UTF-8，否则按GBK处理
 */
public class CharsetDetector {

	private CharsetDetector() {

	}

	/**
	 * 获取文件的字符编码
	 * @param file 文本文件
	 * @return 可用于InputStreamReader的编码名称
	 * @throws IOException
	 */
	public static String getCharset(File file) throws IOException {
		// The whole file is read into memory, so memory use grows with file size.
		byte[] bytes = FileUtils.readFileToByteArray(file);
		if (bytes.length >= 3 && (bytes[0] & 0xFF) == 0xEF && (bytes[1] & 0xFF) == 0xBB && (bytes[2] & 0xFF) == 0xBF) {
			return "UTF-8";
		}
		if (bytes.length >= 2 && (((bytes[0] & 0xFF) == 0xFF && (bytes[1] & 0xFF) == 0xFE) || ((bytes[0] & 0xFF) == 0xFE && (bytes[1] & 0xFF) == 0xFF))) {
			return "UTF-16"; //由解码器按BOM确定字节序
		}
		CharsetDecoder decoder = Charset.forName("UTF-8").newDecoder();
		// REPORT makes bad bytes throw instead of being replaced, which is what sends non-UTF-8
		// content to the GBK branch.
		decoder.onMalformedInput(CodingErrorAction.REPORT);
		decoder.onUnmappableCharacter(CodingErrorAction.REPORT);
		try {
			decoder.decode(ByteBuffer.wrap(bytes));
			// An empty file decodes without error and so reports UTF-8.
			return "UTF-8";
		} catch (CharacterCodingException e) {
			return "GBK";
		}
	}
}
