/*
 * Maps each character of a password to a hex code through two 128-entry tables, and back again. A
 * character's code is searched for in passwdAsciiCode, and the entry of ciphertextAsciiCode at the
 * same index is written in hex, with codes joined by '-'. ciphertextToPassword reverses the
 * lookup. The two are inverses as long as each table holds distinct values, because each search
 * stops at the first match.
 */
package com.valvoza.mybi.pim.util;

/**
 * 口令与密文之间转换的源文件
 */
public class PasswordUtil {
	
	/** 口令的ascii对照数组 ,位置即为ascii码值*/
	private static int[] passwdAsciiCode = new int[128];
	/** 密文的ascii对照数组 ,位置即为ascii码值*/
	private static int[] ciphertextAsciiCode = new int[128];
	
	static{
		// 对照表为占位内容，需替换为实际的密钥对照表
		for(int i = 0; i < 128; i++){
			// The static block fills both tables once, at class load, before either method can
			// run.
			passwdAsciiCode[i] = i;
			ciphertextAsciiCode[i] = i;
		}
	}
	
	/** 口令转换密文  */
	public static String passwordToCiphertext(String password){
		
		//获取口令的ascii码的数组
		char[] charCode = password.toCharArray();
		
		StringBuffer ciphertext = new StringBuffer();
		int asciiValue = -1;
		int position = -1;
		
		//遍历口令的ascii码的数组
		for(int i = 0; i < charCode.length; i++){
			
			asciiValue = charCode[i];
			
			//查找该ascii码的位置索引 position
			for(int j = 0; j < passwdAsciiCode.length; j++){
				if(asciiValue == passwdAsciiCode[j]){
					position = j;
					break;
				}
			}
			
			//密文各段以"-"分隔
			if(i == 0){
				ciphertext.append(Integer.toHexString(ciphertextAsciiCode[position]));
			}else{
				ciphertext.append("-" + Integer.toHexString(ciphertextAsciiCode[position]));
			}
		}
		
		
		return ciphertext.toString();
	}
	
	/** 密文转换口令  */
	public static String ciphertextToPassword(String ciphertext){
		// 把"-"分隔的密文取出来
		String[] code = ciphertext.split("-"); 

		StringBuffer password = new StringBuffer();
		int asciiValue = -1;
		int position = -1;
		
		//遍历密文
		for(int i = 0; i < code.length; i++){
			
			//解码
			asciiValue = Integer.valueOf(code[i], 16);
			
			//查找该ascii码的位置索引 position
			for(int j = 0; j < ciphertextAsciiCode.length; j++){
				if(asciiValue == ciphertextAsciiCode[j]){
					position = j;
					break;
				}
			}
			
			password.append((char)passwdAsciiCode[position]);
		}
		
		
		return password.toString();
	}
	
	/**
	 * Prints the cipher text produced for a sample password.
	 */
	public static void main(String[] args) {
		
		System.out.println(PasswordUtil.passwordToCiphertext("changeit"));
	}

}
