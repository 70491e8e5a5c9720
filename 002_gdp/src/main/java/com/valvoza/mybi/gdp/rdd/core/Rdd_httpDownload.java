/*
 * Fetches report data from a remote web server over HTTP and packs it into a zip in a cache
 * folder. getDataFilesFromHttp first asks the server for a listing page through getRptIdCode and
 * collects the ids of links whose text is the wanted report id. It then requests each report and
 * inflates its DATA section into <id>.txt. getZipReportFile zips those files into <uuid>.zip, and
 * the zip lands beside the data files only when both steps run on the same instance, since both
 * build their folder from the per-instance uuid.
 */
package com.valvoza.mybi.gdp.rdd.core;

import com.valvoza.mybi.gdp.util.ZipUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.InflaterInputStream;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class Rdd_httpDownload {
	
	private final Log logger = LogFactory.getLog(Rdd_httpDownload.class);
	
	private String uuid;
	
	public static Rdd_httpDownload newInstance(){
		Rdd_httpDownload obj = new Rdd_httpDownload();
		// uuid is 32 uppercase hex characters and names this instance's cache sub-folder.
		obj.setUuid(UUID.randomUUID().toString().replaceAll("-", "").toUpperCase());
		return obj;
	}
	
	private Rdd_report getRptBean(Map<String,Object> map){
		Rdd_report rpt = new Rdd_report();
		rpt.setWebserver((String)map.get("webserver"));
		rpt.setServerip((String)map.get("serverip"));
		rpt.setUser((String)map.get("user"));
		rpt.setPassword((String)map.get("password"));
		rpt.setForder((String)map.get("forder"));
		rpt.setRptid((String)map.get("rptid"));
		rpt.setOrgid((String)map.get("orgid"));
		rpt.setDat((String)map.get("dat"));
		rpt.setCurcde((String)map.get("curcde"));
		return rpt;
	}
	
	/**
	 * Returns the previous calendar day as yyyy/MM/dd, the form sent as dat by default.
	 */
	private String getYesterday(){
		String day="";
		SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy/MM/dd");
		   Date d=new Date();
		   Calendar cal=Calendar.getInstance();
		   cal.setTime(d);
		   cal.add(Calendar.DATE,-1);
		   day=simpleDateFormat.format(cal.getTime());
		return day;
	}
	
	private String getCurrentTimeStamp(){  
		String curDate = new SimpleDateFormat("yyyyMMddHHmmssSS").format(new Date());  
		Random ran = new Random();
		int len = 3;
		int num = 1000;
		String ranStr = ran.nextInt(num)+"";
		if(ranStr.length()<len){
			for(int i=0;i<=len-ranStr.length();i++){
				ranStr = "0"+ranStr;
			}
		}
		
		return curDate + ranStr;
	} 
	
	private List<String> getRptIdCode(Rdd_report rpt)throws Exception{
		List<String> list = new ArrayList<String>();
		// The listing request (_a=d) carries the server, user, password and folder; orgid and ccy
		// are added only when non-empty.
		String urlcode = rpt.getWebserver()+"?_a=d"+"&_s="+rpt.getServerip()+"&_u="+rpt.getUser()+"&_p="+rpt.getPassword()+"&_f="+rpt.getForder();
		if(rpt.getOrgid()!=null && !"".equals(rpt.getOrgid())){
			urlcode += "&orgid="+rpt.getOrgid();
		}
		if(rpt.getCurcde()!=null && !"".equals(rpt.getCurcde())){
			urlcode += "&ccy="+rpt.getCurcde();
		}
		// dat falls back to yesterday when it is null, empty, or the word yesterday in any letter
		// case.
		if(rpt.getDat()==null || "".equals(rpt.getDat()) || rpt.getDat().toLowerCase().equals("yesterday")){
			urlcode += "&dat="+this.getYesterday();
		}else{
			urlcode += "&dat="+rpt.getDat();
		}
		URL url = new URL(urlcode);
		HttpURLConnection conn = (HttpURLConnection)url.openConnection();
		BufferedReader br = new BufferedReader(new InputStreamReader(url.openStream(), "utf-8"));
		String temp = "";
		int len = 3;
		//读取报表列表出错时同样关闭输入流与连接
		try {
			while ((temp = br.readLine()) != null) {
				// A line qualifies when the report id appears at index 2 or later and the line
				// holds an anchor; the regex then requires the anchor text to be exactly the id.
				if(temp.indexOf(rpt.getRptid())>1 && temp.indexOf("<a")>=0){
					String rex = "<a href=.+>"+rpt.getRptid()+"</a>";    
					Pattern pattern = Pattern.compile(rex);
					Matcher matcher = pattern.matcher(temp);
					if (matcher.find()) {
						// The id runs from just after _d= through the end of the first %5E, so a
						// link holding _d=AB%5E... yields AB%5E; len 3 is the length of both
						// markers.
						String id = temp.substring(temp.indexOf("_d=")+len,temp.indexOf("%5E")+len);
						list.add(id);
					}
				}
				
			}
		} finally {
			br.close();
			conn.disconnect();
		}
		return list;
	}
	
	public Map<String,File> getDataFilesFromHttp(Map<String,Object> map) throws Exception {
		Map<String,File> fileMap = new HashMap<String,File>();
		Rdd_report rpt = this.getRptBean(map);
		String cachePath = (String)map.get("cachePath");
		String tempDir = cachePath + "/" +uuid;
		File dirFile = new File(tempDir);
		if (!dirFile.exists() || !dirFile.isDirectory()) {
			dirFile.mkdirs();
		}
		List<String> rptIdList = this.getRptIdCode(rpt);
		for(String id : rptIdList){
			// An id whose file path would resolve outside the temp folder, for example one
			// containing ../, is skipped.
			if(!isInsideDir(dirFile, new File(tempDir+"/"+id+".txt"))){
				logger.warn("Skipping report id outside cache directory: " + id);
				continue;
			}
			// Each report is requested with _a=r and applet output, which the loop below parses as
			// TAG=value lines.
			String posturl = rpt.getWebserver()+"?_a=r&_s="+rpt.getServerip()+"&_u="+rpt.getUser()+"&_p="+rpt.getPassword()+"&_f="+rpt.getForder()+"&_d="+id+"&_applet=1&_line=applet";
			URL url = new URL(posturl);
			BufferedInputStream in = null;
			HttpURLConnection conn = (HttpURLConnection)url.openConnection();
			conn.setRequestMethod("GET");
			in = new BufferedInputStream(conn.getInputStream());
			//读取报表内容出错时同样关闭输入流与连接
			try {
				StringBuffer line = new StringBuffer();
				int ch = 0;
				while (ch != -1) {
					// Collects a tag name up to '=', a newline or the end of the stream.
					for (ch = in.read();(ch != '=') && (ch != '\n') && (ch != -1);ch = in.read()) {
						line.append((char) ch);
					}
					// Only a non-empty tag followed by '=' has a value; any other partial line is
					// dropped by setLength(0).
					if ((line.length() != 0) && (ch == '=')) {
						int pos = 0;
						byte[] buffer = new byte[8192];
						int capacity = buffer.length;
						while ((ch = in.read()) != '\n' && ch != -1) {
						     buffer[pos] = (byte)ch;
						     // When the buffer fills, it grows by 8192 bytes and keeps the pos
						     // bytes read so far, for example from 8192 to 16384.
						     if (++pos >= capacity) {
						    	 int bufSize = 8192;
						    	 capacity += bufSize;
						    	 byte[] newBuffer = new byte[capacity];
						    	 System.arraycopy(buffer, 0, newBuffer, 0, pos);
						    	 buffer = newBuffer;
						     }
						}
						
						String tag = line.toString();
						String content = new String(buffer, "UTF-8");
						content = content.trim();
						// For DATA, the bytes after that line are a zlib stream, inflated straight
						// into <id>.txt, which overwrites any earlier file of that name.
						if (tag.equals("DATA")) {
							int bufSize = 4096;
							File file = new File(tempDir+"/"+id+".txt");
							if(!file.exists()){
								file.createNewFile();
							}
							FileOutputStream out = new FileOutputStream(file);
							if (out != null) {
								byte[] outBuf = new byte[bufSize];
								InflaterInputStream inflater = new InflaterInputStream(in);
								try {
									for (int n = inflater.read(outBuf, 0, bufSize); n != -1; n = inflater.read(outBuf, 0, bufSize)) {
										out.write(outBuf, 0, n);
									}
								} finally {
									//解压出错时同样关闭输出文件
									out.close();
								}
								// The map key is the file name, id plus .txt, so a repeated id
								// keeps a single entry.
								fileMap.put(file.getName(), file);
								// Consumes one byte after the compressed data; if it is -1 the
								// outer loop ends, otherwise the next tag starts from the byte
								// after it.
								ch = in.read();
							}
						} 
					}
					line.setLength(0);
				}
			} finally {
				in.close();
				conn.disconnect();
			}
		}
		return fileMap;
	}
	
	private boolean isInsideDir(File dir, File file) throws IOException {
		// Compares canonical paths, so .. and links are resolved; adding the separator stops a
		// sibling such as /c/AB1 from matching the base /c/AB.
		String base = dir.getCanonicalPath();
		String path = file.getCanonicalPath();
		return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
	}
	
	public File getZipReportFile(Map<String,File> fileMap,String cachePath) throws IOException{
		File zipFile = null;
		try{
			List<File> fileList = new ArrayList<File>();
			File f = null;
			for(String name:fileMap.keySet()){
				f = fileMap.get(name);
				// Files that no longer exist are left out of the zip.
				if(f.exists()){
					fileList.add(f);
				}
			}
			// The zip sits in the same uuid folder as the .txt files; any old zip is deleted and
			// recreated empty before ZipUtils.zipFiles writes it.
			zipFile = new File(cachePath+"/"+uuid+"/"+uuid+".zip");
			if(!zipFile.exists()){
				zipFile.createNewFile();
			}else{
				zipFile.delete();
				zipFile.createNewFile();
			}
			ZipUtils.zipFiles(fileList, zipFile);
			return zipFile;
		}catch(Exception e){
			//压缩失败时不返回空的或不完整的zip文件
			logger.error(e.getLocalizedMessage());
			throw e;
		}
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
}
