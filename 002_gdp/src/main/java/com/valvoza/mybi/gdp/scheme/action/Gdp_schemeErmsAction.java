/*
 * Handles the request actions for configuring an ERMS report scheme: uploading and editing an AWK
 * script, uploading a report, running the script over the report to produce CSV, previewing that
 * CSV and saving the column mappings. Every file lives under the GDP_TEMPLATE_FILE_PATH system
 * parameter and shares one base name per scheme, taken from the scheme's mdlpath or generated as
 * VAR_ plus a timestamp, with .awk, .txt and .csv extensions. The session attribute
 * gdpTmplFileName carries that base name between requests. parseErmsToCsv sets it and writes the
 * .csv, so it must run before toPreviewCsv, parseFileColumn and saveSchemeConfig, which read the
 * .csv or .awk by that name.
 */
package com.valvoza.mybi.gdp.scheme.action;

import com.valvoza.framework.util.DateUtil;
import com.valvoza.mybi.gdp.scheme.domain.Gdp_scheme;
import com.valvoza.mybi.gdp.scheme.domain.Gdp_vlconf;
import com.valvoza.mybi.gdp.scheme.domain.Gdp_vlmap;
import com.valvoza.mybi.gdp.scheme.service.Gdp_schemeConfigService;
import com.valvoza.mybi.gdp.scheme.service.Gdp_schemeErmsService;
import com.valvoza.mybi.gdp.scheme.service.Gdp_schemeService;
import com.valvoza.mybi.gdp.util.CharsetDetector;
import com.valvoza.mybi.gdp.util.FileCharsetConverter;
import com.valvoza.mybi.pim.common.action.SysBaseAction;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.io.FileUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.poi.poifs.filesystem.OfficeXmlFileException;
import org.apache.struts2.convention.annotation.Action;
import org.apache.struts2.convention.annotation.Namespace;
import org.apache.struts2.convention.annotation.ParentPackage;
import org.apache.struts2.convention.annotation.Result;
import org.apache.struts2.convention.annotation.ResultPath;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;
import org.springframework.web.util.HtmlUtils;
import org.springside.modules.web.struts2.Struts2Utils;

/**
 * 数据加载方案的ERMS报表相关Action类
 * 主要功能是编辑AWK脚本、上传报表、解析CSV、模板所需CSV文件列配置等
 */
@Scope("prototype")
@Controller
@Namespace("/")
@ParentPackage("privilegeStack")			//父包
@ResultPath("/WEB-INF/mybi")				//结果路径
@Action(results={
		@Result(name="editAwk",location="gdp/scheme/gdp_scheme-config_editawk.jsp"),	//编辑awk脚本的视图
		@Result(name="previewCsv",location="gdp/scheme/gdp_scheme-config_previewcsv.jsp"),	//预览前一百行csv
		@Result(name="awkHelp",location="gdp/scheme/gdp_scheme-config_awkhelp.jsp")	//awk帮助页面
})
public class Gdp_schemeErmsAction extends SysBaseAction{
	public static final long serialVersionUID = 5006769198731944336L;
	// Replaced in most actions by a fresh lookup on id, so any value bound from the request is
	// overwritten before use.
	private Gdp_scheme schemeObj;					//当前方案对象
	private Gdp_vlconf vlConfObj;					//当前配置对象
	private File awkScript;						//AWK脚本文件
	private String awkScriptFileName;			//AWK脚本文件名
	private String awkScriptContentType;		//AWK脚本的类型
	private File ermsRpt;						//ERMS报表文件
	private String ermsRptFileName;				//ERMS报表在页面上文件域的名字
	private String ermsRptContentType;			//ERMS报表的类型
	private String editFlag;					//编辑标志，0读取方案已保存的awk文件，1读取上传的awk临时文件
	private String id;							//当前方案的id
	private String scriptContent;				//脚本内容
	private Integer headLine;					//CSV文件的列标题所在行
	
	// Any value other than "1" or "2" turns quote handling off, and cells are split on the
	// separator only.
	private String quoteChar;					//引用字符选项，1为单引号，2为双引号
	// May hold several keywords joined by "|"; a line containing any one of them is left out of
	// the parse.
	private String filterWord;					//ERMS报表中过滤记录的关键字
	// Used raw when appended to line ends and as a regex when splitting, so
	// parseVarLengthTemplateFile escapes a few regex metacharacters before splitting.
	private String spliter;						//当前解析的ERMS报表中的字段分隔符
	private String colMapJson;					//前台传来的csv列与表字段对应关系
	
	//日志对象
	private final Log logger = LogFactory.getLog(Gdp_schemeErmsAction.class);	
	
	
	// ~ service autowired.  ===========================================
	@Autowired
	private Gdp_schemeService gdp_schemeService;		//方案Service
	@Autowired
	private Gdp_schemeErmsService gdp_schemeErmsService;	//方案ERMS报表Service
	@Autowired
	private Gdp_schemeConfigService gdp_schemeConfigService;

	
	//编写AWK相关的动作
	//动作：去上传或修改Awk脚本
	public String toEditAwk()throws IOException{
		// Stays empty when no script is found, so the editor then opens with blank content.
		StringBuffer buffer = new StringBuffer();
		String fileName = null;

		// Flag "0" loads the scheme's saved script and "1" loads the uploaded temp copy named in
		// the session; any other flag returns empty content and a null fileName.
		if("0".equals(editFlag)){//读取方案已保存的awk文件
			schemeObj = new Gdp_scheme();
			schemeObj.setSchemeId(id);
			schemeObj = gdp_schemeService.findSchemeObjById(schemeObj);
			
			// A blank or missing mdlpath means no script has been saved yet, so nothing is read.
			if(schemeObj != null && schemeObj.getMdlpath() != null && !"".equals(schemeObj.getMdlpath().trim())){
				fileName = schemeObj.getMdlpath();
				String filePath = this.getSysParam("GDP_TEMPLATE_FILE_PATH").getPval() + "/" + fileName + ".awk";
				File awkFile = new File(filePath);
				if(awkFile.exists()){
					// The charset is detected per file, so scripts saved in different encodings
					// are read as text correctly.
					InputStreamReader isr = new InputStreamReader(new FileInputStream(awkFile), CharsetDetector.getCharset(awkFile));
					BufferedReader br = new BufferedReader(isr);
					String rec = br.readLine();
					while(rec != null){
						buffer.append(rec + "\r\n");
						rec = br.readLine();
					}
					br.close();
					isr.close();
				}
			}
		} else if("1".equals(editFlag)){//读取上传的awk临时文件
			// Set by uploadAwkFile or parseErmsToCsv; this branch expects one of them to have run
			// in the same session.
			fileName = (String) session.getAttribute("gdpTmplFileName");
			
			String filePath = this.getSysParam("GDP_TEMPLATE_FILE_PATH").getPval() + "/temp/" + fileName + ".awk";
			File awkFile = new File(filePath);
			InputStreamReader isr = new InputStreamReader(new FileInputStream(awkFile), CharsetDetector.getCharset(awkFile));
			BufferedReader br = new BufferedReader(isr);
			String rec = br.readLine();
			while(rec != null){
				buffer.append(rec + "\r\n");
				rec = br.readLine();
			}
			br.close();
			isr.close();
		} 
		
		// Content and name go to the page together as one JSON string in the awkScript request
		// attribute.
		JSONObject json = new JSONObject();
		json.put("content", buffer.toString());
		json.put("fileName", fileName);
		
		//打开编辑Awk脚本
		request.setAttribute("awkScript", json.toString());
		return "editAwk";
	}
	
	//上传AWK文件到临时目录
	public String uploadAwkFile(){
		JSONObject jsonObj = new JSONObject();
		try {
			String tmplFilePath = this.getSysParam("GDP_TEMPLATE_FILE_PATH").getPval();
			File tempDir = new File(tmplFilePath + "/temp"); 
			// mkdir creates only the last directory level, so the template directory itself has to
			// exist already.
			if(!tempDir.exists() || !tempDir.isDirectory()){
				tempDir.mkdir();//临时文件夹不存在则新建
			}
			// Reusing the scheme's mdlpath keeps the .awk, .txt and .csv files of one scheme under
			// a single base name.
			String newFileName = null;
			//第一次配置的ERMS方案应先生成名称，第二及以上次配置的ERMS方案则直接沿用awk脚本文件名
			schemeObj = new Gdp_scheme();
			schemeObj.setSchemeId(id);
			schemeObj = gdp_schemeService.findSchemeObjById(schemeObj);
			if(schemeObj != null && schemeObj.getMdlpath() != null){
				newFileName = schemeObj.getMdlpath();
			} else {
				// The name has one-second resolution, e.g. VAR_ followed by 14 digits, so two new
				// schemes uploaded within the same second get the same name.
				String randomTime = DateUtil.getSysDateStringByDateFormat("yyyyMMddHHmmss");//格式：yyyyMMddHHmmss
				newFileName = "VAR_" + randomTime;
			}
			// The upload goes only to the temp directory; saveAwkFile or saveSchemeConfig later
			// use the same name under the template directory.
			FileUtils.copyFile(awkScript, new File(tmplFilePath + "/temp/" + newFileName + ".awk"));//复制文件
			// Later requests (toEditAwk with flag "1", saveSchemeConfig) find the uploaded script
			// through this attribute.
			session.setAttribute("gdpTmplFileName", newFileName);//将文件名临时存储于session，保存时一并保存
			jsonObj.put("result", "succ");
		} catch (FileNotFoundException e) {
			logger.error(e.getMessage());
			jsonObj.put("result", "fail");
			jsonObj.put("msg", this.getText("gdp_config_fileNotExsit"));//文件不存在
		} catch (NullPointerException e) {
			logger.error(e.getMessage());
			jsonObj.put("result", "fail");
			jsonObj.put("msg", this.getText("gdp_config_fileNotExsit"));//文件不存在
		} catch (IOException e) {
			logger.error(e.getMessage());
			jsonObj.put("result", "fail");
			jsonObj.put("msg", this.getText("gdp_config_invalidFile"));//文件未知
		} catch (Exception e) {
			logger.error(e.getMessage());
			jsonObj.put("result", "fail");
			jsonObj.put("msg", e.getLocalizedMessage());//未知错误
		}
		// Writes the JSON directly to the response; NONE tells Struts not to render a view.
		Struts2Utils.renderText(jsonObj.toString());//输出到页面
		return NONE;
	}
	
	// Writes the edited script text as the scheme's saved .awk file, records its name as the
	// scheme's mdlpath and removes the temp copy with the same name.
	public String saveAwkFile(){
		JSONObject jsonObj = new JSONObject();
		// awkScriptFileName comes from the request and is joined straight into the path, hence the
		// containment check below.
		String filePath = this.getSysParam("GDP_TEMPLATE_FILE_PATH").getPval() + "/" + awkScriptFileName + ".awk";
		File file = new File(filePath);
		// Canonical paths resolve ".." and links, so a name such as ../x that leaves the template
		// directory is refused before any delete or write.
		if(!isInsideFolder(new File(this.getSysParam("GDP_TEMPLATE_FILE_PATH").getPval() + "/"), file)){
			jsonObj.put("result", "fail");
			Struts2Utils.renderText(jsonObj.toString());
			return NONE;
		}
		// The old file is removed before FileWriter recreates it with the new content.
		if(file.exists()){//选中的文件存在则删除
			file.delete();
		}
		
		FileWriter fwriter = null;
		try {
			// FileWriter encodes with the platform default charset; toEditAwk later detects the
			// charset when reading it back.
			fwriter = new FileWriter(file);
			fwriter.write(scriptContent);
			schemeObj = new Gdp_scheme();
			schemeObj.setSchemeId(id);
			schemeObj.setMdlpath(awkScriptFileName);
			
			// Stores the script name as mdlpath so the other actions find the .awk, .txt and .csv
			// files under that base name.
			gdp_schemeErmsService.updateSchemeMdlpath(schemeObj);
			
			//删除temp下的script文件
			String tmpFilePath = this.getSysParam("GDP_TEMPLATE_FILE_PATH").getPval() + "/temp/" + awkScriptFileName + ".awk";
			File tempFile = new File(tmpFilePath);
			// The temp copy is deleted only when it also resolves inside the temp directory.
			if(tempFile.exists() && isInsideFolder(new File(this.getSysParam("GDP_TEMPLATE_FILE_PATH").getPval() + "/temp/"), tempFile)){
				tempFile.delete();
			} 
			
			jsonObj.put("result", "succ");
		} catch (Exception e) {
			// Logs the cause's message when there is a cause, otherwise the exception's own
			// message.
			logger.error((e.getCause() != null ? e.getCause() : e).getMessage());
			jsonObj.put("result", "fail");
			return NONE;
		}finally{
			if(fwriter != null){
				try {
					fwriter.close();//关闭流
				} catch (Exception e2) {
					logger.error((e2.getCause() != null ? e2.getCause() : e2).getMessage());
				}
			}
			// Rendering in finally sends the JSON on both paths, including the early return in the
			// catch block.
			Struts2Utils.renderText(jsonObj.toString());
		}
		return NONE;
	}
	
	// Copies the uploaded report to <name>.txt directly in the template directory, where
	// parseErmsToCsv looks for it, and stores the name as the scheme's mdlpath.
	public String uploadErmsFile(){
		JSONObject jsonObj = new JSONObject();
		try {
			String tmplFilePath = this.getSysParam("GDP_TEMPLATE_FILE_PATH").getPval();
			File tempDir = new File(tmplFilePath + "/temp"); 
			if(!tempDir.exists() || !tempDir.isDirectory()){
				tempDir.mkdir();//临时文件夹不存在则新建
			}
			
			//第一次配置的ERMS方案应先生成名称，第二及以上次配置的ERMS方案则直接沿用awk脚本文件名
			schemeObj = new Gdp_scheme();
			schemeObj.setSchemeId(id);
			schemeObj = gdp_schemeService.findSchemeObjById(schemeObj);
			String fileName = null;
			// Same naming rule as uploadAwkFile, so a report and a script uploaded for one scheme
			// share a base name.
			if(schemeObj != null && schemeObj.getMdlpath() != null){
				fileName = schemeObj.getMdlpath();
			} else {
				String randomTime = DateUtil.getSysDateStringByDateFormat("yyyyMMddHHmmss");//格式：yyyyMMddHHmmss
				fileName = "VAR_" + randomTime;
			}
			// An existing report with the same name is overwritten by the copy.
			FileUtils.copyFile(ermsRpt, new File(tmplFilePath + "/" + fileName + ".txt"));//复制文件
			// Saving the name right away lets parseErmsToCsv find the report even before any
			// script is saved.
			schemeObj.setMdlpath(fileName);
			//文件重命名后保存命名
			gdp_schemeErmsService.updateSchemeMdlpath(schemeObj);
			jsonObj.put("result", "succ");
		} catch (FileNotFoundException e) {
			logger.error(e.getMessage());
			jsonObj.put("result", "fail");
			jsonObj.put("msg", this.getText("gdp_config_fileNotExsit"));//文件不存在
		} catch (NullPointerException e) {
			logger.error(e.getMessage());
			jsonObj.put("result", "fail");
			jsonObj.put("msg", this.getText("gdp_config_fileNotExsit"));//文件不存在
		} catch (IOException e) {
			logger.error(e.getMessage());
			jsonObj.put("result", "fail");
			jsonObj.put("msg", this.getText("gdp_config_invalidFile"));//文件未知
		} catch (Exception e) {
			logger.error(e.getMessage());
			jsonObj.put("result", "fail");
			jsonObj.put("msg", e.getLocalizedMessage());//未知错误
		}
		Struts2Utils.renderText(jsonObj.toString());//输出到页面
		return NONE;
	}
	
	// Runs the scheme's AWK script over its report in a separate JVM, saves the output as
	// <name>.csv and returns the same text in csvContent.
	public String parseErmsToCsv(){//通过AWK脚本解析ERMS报表，返回的是一个字符串csv格式的结果
		JSONObject jsonObj = new JSONObject();
		
		schemeObj = new Gdp_scheme();
		schemeObj.setSchemeId(id);
		schemeObj = gdp_schemeService.findSchemeObjById(schemeObj);
		// Without an mdlpath there is no base name for the three files, so the action stops with a
		// fixed message.
		if(schemeObj == null || schemeObj.getMdlpath() == null || "".equals(schemeObj.getMdlpath())){
			jsonObj.put("result", "fail");
			jsonObj.put("msg", "\u8bf7\u5148\u4e0a\u4f20AWK\u811a\u672c\u6587\u4ef6\u548cERMS\u62a5\u8868\u6587\u4ef6");//awk路径为空
			Struts2Utils.renderText(jsonObj.toString());
			return NONE;
		}
		
		// Later preview, column parsing and saving all read the files named in this attribute, so
		// it is refreshed on every parse.
		session.setAttribute("gdpTmplFileName", schemeObj.getMdlpath());
		
		String path = this.getSysParam("GDP_TEMPLATE_FILE_PATH").getPval();
		File ermsFile = new File(path + "/" + schemeObj.getMdlpath() + ".txt");
		File awkFile = new File(path + "/" + schemeObj.getMdlpath() + ".awk");
		// The output file is overwritten on each parse.
		File resultFile = new File(path + "/" + schemeObj.getMdlpath() + ".csv");	//保存优化后的结果
		
		StringBuffer buffer = new StringBuffer();//存储结果
		
		// Both the report and the script must already be under the template directory, i.e. the
		// script saved, not just uploaded to temp.
		if(!ermsFile.exists() || !awkFile.exists()){//经检查awk和erms文件不存在则提示先上传
			jsonObj.put("result", "fail");
			jsonObj.put("msg", "\u8bf7\u5148\u4e0a\u4f20AWK\u811a\u672c\u6587\u4ef6\u548cERMS\u62a5\u8868\u6587\u4ef6");
			Struts2Utils.renderText(jsonObj.toString());
			return NONE;
		}
		
		// The classpath entry has one trailing "/" removed, and the command is passed as separate
		// arguments: java, -cp, the path, the org.jawk.Awk class, -f, the script, the report.
		String jarPath = this.getSysParam("GDP_AWK_JAR_PATH").getPval();//从参数表获取awk解析jar路径
		//以参数数组直接启动解析进程，文件名不经shell解释
		String[] command = {"java", "-cp", jarPath.endsWith("/") ? jarPath.substring(0, jarPath.length()-1) : jarPath,
				"org.jawk.Awk", "-f", awkFile.getPath(), ermsFile.getPath()};
		// "0" selects UTF-8 and any other value selects GBK; the same charset is used for
		// converting the report and for decoding the output.
		String sysType = this.getSysParam("GDP_AWK_CMD_SYSTEM").getPval();
		FileWriter fwriter = null;
		try {
			// The child process output is decoded with this charset, so it has to match what the
			// script produces.
			String charsetName = "0".equals(sysType) ? "UTF-8" : "GBK";//Linux下采用UTF-8
			//对原始ERMS报表进行尝试转码，防止原始编码与运行环境的编码格式不同
			if("0".equals(sysType)){
				// The report is re-encoded in place before parsing, so the .txt file on disk is
				// changed by this step.
				FileCharsetConverter.convert(ermsFile, CharsetDetector.getCharset(ermsFile), "UTF-8");
			} else {
				FileCharsetConverter.convert(ermsFile, CharsetDetector.getCharset(ermsFile), "GBK");
			}
			
			//子进程的错误输出转到本进程的错误输出，不积压在管道中阻塞子进程
			Process pid = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.INHERIT).start();	//执行解析命令
			
			// Only the reader buffer size; the output is read completely, however long it is.
			int catchSize = 4096;
			
			BufferedReader br = new BufferedReader(new InputStreamReader(pid.getInputStream(), charsetName), catchSize);
				//pid.getInputStream()	命令返回的字节输入流，从而将字节流转换成InputStreamReader字符流
			String line = null;
			// readLine blocks until the child closes its output, so the loop ends only when the
			// script has finished writing.
			while((line = br.readLine()) != null){
				buffer.append(line);
				buffer.append("\r\n");//统一以“\r\n”作为换行符
			}
			
			// Called after all output has been read, so it only ends a process that is already
			// done or about to exit.
			pid.destroy();	//销毁子进程，即关闭进程
			
			//生成优化后的结果文件
			fwriter = new FileWriter(resultFile);
			// The CSV file gets the platform default charset; toPreviewCsv and
			// parseVarLengthTemplateFile detect the charset when reading it.
			fwriter.write(buffer.toString());
			
			jsonObj.put("result", "succ");
			// Line endings are normalised to \r\n in both the saved file and the returned text.
			jsonObj.put("csvContent", buffer.toString());
		}catch(Exception e){
			logger.error((e.getCause() != null ? e.getCause() : e).getMessage());
			jsonObj.put("result", "fail");
			jsonObj.put("msg", "\u89e3\u6790\u65f6\u53d1\u751f\u5f02\u5e38\uff1a\r\n" + (e.getCause() != null ? e.getCause() : e).getMessage());
		}finally{
			if(fwriter != null){
				try {
					fwriter.close();
				} catch (IOException e) {
					logger.error((e.getCause() != null ? e.getCause() : e).getMessage());
				}
			}
		}
		
		Struts2Utils.renderText(jsonObj.toString());
		return NONE;
	}
	
	// Reads the .csv named by the session attribute, so parseErmsToCsv must have run in this
	// session first.
	public String toPreviewCsv() throws IOException{//预览csv
		String fileName = (String) session.getAttribute("gdpTmplFileName");
		String filePath = this.getSysParam("GDP_TEMPLATE_FILE_PATH").getPval() + "/" + fileName + ".csv";
		File csvFile = new File(filePath);
		
		StringBuffer buffer = new StringBuffer();
		InputStreamReader isr = new InputStreamReader(new FileInputStream(csvFile), CharsetDetector.getCharset(csvFile));
		BufferedReader br = new BufferedReader(isr);
		String rec = br.readLine();
		// num counts lines already read; for example, after the 100th line is appended num becomes
		// 101 and the loop stops, so at most 100 lines are shown.
		int num = 1;
		int maxNum = 100;
		while(rec != null){
			buffer.append(rec + "\r\n");
			rec = br.readLine();
			num ++;
			if(num > maxNum){break;}
		}
		br.close();
		isr.close();
		
		request.setAttribute("csvContent", buffer.toString());
		return "previewCsv";
	}

	// Reads the first few rows of the parsed CSV and returns them as preview HTML plus a list of
	// column nodes for mapping.
	public String parseFileColumn(){
		JSONObject jsonObj = new JSONObject();
		String fileName = (String) session.getAttribute("gdpTmplFileName");
		File file = new File(this.getSysParam("GDP_TEMPLATE_FILE_PATH").getPval() + "/" + fileName + ".csv");
		// A missing CSV means parseErmsToCsv has not run for this base name, so the user is asked
		// to parse first.
		if(!file.exists()){
			jsonObj.put("result", "fail");
			jsonObj.put("msg", "\u8bf7\u5148\u5c06ERMS\u62a5\u8868\u6587\u4ef6\u89e3\u6790\u4e3aCSV\u6587\u4ef6");//CSV文件不存在
			Struts2Utils.renderText(jsonObj.toString());
			return NONE;
		}
		
		try {
			List<List<String>> dataList = parseVarLengthTemplateFile(file);
			jsonObj.put("result", "succ");
			
			// A non-null, non-zero headLine means the first parsed row is treated as column titles
			// in both outputs.
			jsonObj.put("previewHtml", getFilePreviewHtml(dataList, headLine != null && headLine != 0));
			jsonObj.put("fileCols", getFileColZtreeJson(dataList, headLine != null && headLine != 0));
		} catch (UnsupportedEncodingException e1) {
			logger.error((e1.getCause() != null ? e1.getCause() : e1).getMessage());
			jsonObj.put("result", "fail");
			jsonObj.put("msg", this.getText("gdp_config_unknownTextFormat"));//unknown encoding format
		} catch (OfficeXmlFileException xe){
			logger.error((xe.getCause() != null ? xe.getCause() : xe).getMessage());
			jsonObj.put("result", "fail");
			jsonObj.put("msg", this.getText("gdp_config_unknownExcelFormat"));//unknown excel format
		} catch (IOException e) {
			logger.error((e.getCause() != null ? e.getCause() : e).getMessage());
			jsonObj.put("result", "fail");
			jsonObj.put("msg", this.getText("gdp_config_ioException"));//io exception
		} catch (NumberFormatException e) {
			logger.error((e.getCause() != null ? e.getCause() : e).getMessage());
			jsonObj.put("result", "fail");
			jsonObj.put("msg", this.getText("gdp_config_headLineMustInt"));//列标题所在行必须是数字
		} catch (Exception e) {
			logger.error((e.getCause() != null ? e.getCause() : e).getMessage());
			jsonObj.put("result", "fail");
			jsonObj.put("msg",this.getText("gdp_config_otherException") + ":" +  e.getLocalizedMessage());//异常
		}
		
		Struts2Utils.renderText(jsonObj.toString());
		return NONE;
	}
	
	
	//解析过程中会将所有文件都转为List中的String型
	private List<List<String>> parseVarLengthTemplateFile(File file) throws Exception {
		// Returns at most three rows: the header or first data line plus the next two kept lines.
		List<List<String>> dataList = new ArrayList<List<String>>();
		// The CSV was written with the platform charset, so the encoding is detected instead of
		// assumed.
		String rawFilecharset = CharsetDetector.getCharset(file);	//获取文件的字符编码格式
		
		InputStreamReader isr = new InputStreamReader(new FileInputStream(file), rawFilecharset);
		BufferedReader br = new BufferedReader(isr);
		String rec = null;
		String cellText = null;
		String sp = null;
		// These separators are regex metacharacters and need a backslash before being used by
		// split and in the cell pattern.
		if("|".equals(spliter) || "*".equals(spliter) || ":".equals(spliter) || ".".equals(spliter) || "^".equals(spliter)){//--如果分隔符为“|:.*^”，这几个正则有特殊意义的符号则加转义符
			sp = "\\" + spliter;
		} else {
			sp = spliter;
		}
		
		int line = 0;
		// Decremented for each kept row and the loop stops once it drops below 0, so 2 gives three
		// rows.
		int showline = 2;//显示接下来的 x 行
		
		int startLine = headLine == null || headLine == 0 ? 1 : headLine;//当标题列从0或不填时，默认从1开始

		//读取或解析出错时同样关闭文件
		try {
			rec = br.readLine();
			// The condition on line stays true as long as line does not overflow, so the loop ends
			// on end of file or on the break below.
			while((++line) > 0 && rec != null){
			
				// Blank lines and lines before the start line are skipped; they still advance the
				// line counter but not showline.
				if(line < startLine || "".equals(rec.trim())){
					rec = br.readLine();
					continue;
				}
			
				// Checked only for lines that would be kept, so lines after the limit are never
				// read.
				if(showline < 0){
					break;
				}else{
					boolean isContain = false;
					// Filtered lines are dropped without using up one of the rows to show.
					if(filterWord != null && !"".equals(filterWord.trim())){
						// For example, filterWord "TOTAL|PAGE" drops any line containing TOTAL or
						// PAGE; empty pieces from doubled "|" are ignored.
						for(String key : filterWord.split("\\|")){
							if(key != null && !"".equals(key.trim()) && rec.contains(key)){
								isContain = true;
								break;
							}
						}
						if(isContain){
							rec = br.readLine();
							continue;
						}
					}
					// A trailing separator is needed by the quoted pattern, whose every cell match
					// must end in the separator.
					if(!rec.endsWith(spliter)){	//循环中拼接行尾分割
						rec += spliter;
					}
					//解析记录
					List<String> tmpList = null;
					String quote = null;
				
					if(!"1".equals(quoteChar) && !"2".equals(quoteChar)){
						//不使用引用字符，直接按分隔符拆分
						tmpList = new ArrayList<String>();
						// String.split drops trailing empty strings, so with "," the line a,,b,
						// gives a, empty, b, while a,b,, gives only a and b.
						String[] arr = rec.split(sp);
						for(int t=0; t<arr.length; t++){
							tmpList.add(arr[t]);
						}
					}else{
						//使用引用字符
						quote = "1".equals(quoteChar) ? "'" : "\"";//动态生成正则
					
						// Each match is an optional quoted part, which may contain doubled quotes,
						// followed by non-separator text and a separator; with double quotes and
						// ",", a,"b,c",d, matches a, then "b,c", then d, as three cells.
						Pattern pCells = Pattern.compile("(\\" + quote + "[^\\" + quote + "]*(\\" + quote +"{2})*[^\\" + quote + "]*\\" + quote + ")*[^" + sp +"]*" + sp);
						Matcher mCells = pCells.matcher(rec);
						tmpList = new ArrayList<String>();
						// Separators inside quotes stay inside one match because the quoted part
						// is consumed before the separator is looked for.
						while(mCells.find()){		//遍历记录对单元格进行反复匹配和清除两侧引用、分隔符后得到元素的值构成行
							cellText = mCells.group();
						
							// Drops the outer quotes and the trailing separator, e.g. "b,c",
							// becomes b,c and a, becomes a.
							cellText = cellText.replaceAll("(?sm)\\"+ quote +"?([^\\" + quote + "]*(\\" + quote + "{2})*[^\\" + quote + "]*)\\" + quote + "?.*" + sp, "$1");
							// Turns each doubled quote into a single quote, so "say ""hi""" ends
							// up as say "hi".
							cellText = cellText.replaceAll("(?sm)(\\"+ quote +"(\\" + quote + "))", "$2");
						
							tmpList.add(cellText);
						}
					}
					dataList.add(tmpList);
					// Only rows actually added count toward the limit.
					showline --;
				}
				rec = br.readLine();
			}
		} finally {
			// Runs on both normal end and failure, so the file is closed even when a line cannot
			// be parsed.
			if(br != null){
				br.close();
			}
		
			if(isr != null){
				isr.close();
			}
		}
		
		return dataList;
	}
	
	// Builds only table rows, without a table element, for the page to insert; the column count of
	// the generated header comes from the first record.
	private String getFilePreviewHtml(List<List<String>> dataList, boolean hasHead) {
		StringBuffer buffer = new StringBuffer();
		List<String> record = null;
		for(int i=0; i<dataList.size(); i++){
			record = dataList.get(i);
			// Without a header the first record stays a data row, and an extra header row is added
			// with one numbered label per cell.
			if(!hasHead && i == 0){//无列标题时以列号作为表头
				buffer.append("<tr>");
				for(int k=0; k<record.size(); k++){
					buffer.append("<th>" + "\u7b2c" + (k + 1) + "\u5217" + "</th>");
				}
				buffer.append("</tr>");
			}
			buffer.append("<tr>");
			for(String cell : record){
				if(hasHead && i == 0){
					// Cells are HTML-escaped, so markup in report data is shown as text.
					buffer.append("<th>" + HtmlUtils.htmlEscape(cell, "UTF-8") + "</th>");
				} else {
					buffer.append("<td>" + HtmlUtils.htmlEscape(cell, "UTF-8") + "</td>");
				}
			}
			buffer.append("</tr>");
		}
		
		//去除换行符
		Pattern p = Pattern.compile("\n");
		Matcher m = p.matcher(buffer.toString());
		
		// Removes every line feed, including any inside cell text, so the markup is returned as
		// one line.
		return m.replaceAll("");
	}
	
	// Builds one node per column of the first row; an empty data list gives an empty list.
	private List<Map<String, Object>> getFileColZtreeJson(List<List<String>> dataList, boolean hasHead) {
		List<Map<String, Object>> mapList = new ArrayList<Map<String, Object>>();
		
		if(dataList == null || dataList.size() <= 0){//文件内容为空则返回空数组
			return mapList;
		}
		
		List<String> fileCols = dataList.get(0);
		Map<String, Object> map = null;
		if(fileCols != null && fileCols.size() > 0){
			for(int i=0; i<fileCols.size(); i++){
				map = new HashMap<String, Object>();
				// id is the 0-based column index, while the labels show the 1-based number, e.g.
				// column id 0 is labelled 1.
				map.put("id", i);
				if(hasHead){
					// A blank header cell gets a placeholder label so the column can still be
					// selected.
					if(fileCols.get(i) != null && !"".equals(fileCols.get(i).trim())){
						map.put("name", "\u3010" + (i+1) + "\u3011" + fileCols.get(i));
						map.put("fcName", fileCols.get(i));
					} else {
						//显示空白列
						map.put("name", "\u3010" + (i+1) + "\u3011--\u7a7a\u767d--");
						map.put("fcName", "--\u7a7a\u767d--");
					}
				} else {
					//按列顺序显示为第N列
					map.put("name", "\u7b2c" + (i + 1) + "\u5217");
					map.put("fcName", "\u7b2c" + (i + 1) + "\u5217");
				}
				
				// A null pId leaves every column node without a parent.
				map.put("pId", null);
				map.put("desc", "\u5217\u53f7\uff1a" + (i + 1));
				
				mapList.add(map);
			}
		}
		
		return mapList;
	}

	// Turns the posted column mapping JSON into Gdp_vlmap objects, attaches the script text to
	// vlConfObj and saves both through the config service.
	public String saveSchemeConfig() {
		List<Gdp_vlmap> vlmapList = new ArrayList<Gdp_vlmap>();
		Gdp_vlmap vlmap = null;
		// Each entry must have tabCol, ordNo and mapType; tabColnam, funcId, fileCol and
		// fileColHead may be absent and are then stored as null.
		JSONArray colMapArr = JSONArray.fromObject(colMapJson);
		if(colMapArr != null && colMapArr.size() > 0){
			for( int i=0; i<colMapArr.size(); i++ ){
				JSONObject colMapObj = JSONObject.fromObject(colMapArr.get(i));
				
				vlmap = new Gdp_vlmap();
				vlmap.setTabCol(colMapObj.getString("tabCol"));
				vlmap.setTabColnam(colMapObj.get("tabColnam") == null ? null : colMapObj.getString("tabColnam"));
				vlmap.setFuncId(colMapObj.get("funcId") == null ? null : colMapObj.getString("funcId"));
				// fileCol arrives as text and is parsed to an Integer, so a non-numeric value
				// throws NumberFormatException.
				vlmap.setFileCol(colMapObj.get("fileCol") == null ? null : Integer.valueOf(colMapObj.getString("fileCol")));
				vlmap.setFileColhead(colMapObj.get("fileColHead") == null ? null : (String)colMapObj.get("fileColHead"));
				vlmap.setOrdNo(Integer.valueOf(colMapObj.getString("ordNo")));
				vlmap.setMapType(colMapObj.getString("mapType"));
				// Every mapping takes its scheme id from vlConfObj, so the request must bind
				// vlConfObj.schemeId.
				vlmap.setSchemeId(vlConfObj.getSchemeId());
				
				vlmapList.add(vlmap);
			}
		}
		
		JSONObject jsonObj = new JSONObject();
		try {
			//配置对象脚本属性赋值
			String fileName = (String) session.getAttribute("gdpTmplFileName");
			String filePath = this.getSysParam("GDP_TEMPLATE_FILE_PATH").getPval() + "/" + fileName + ".awk";
			File awkFile = new File(filePath);
			StringBuffer buffer = new StringBuffer();
			InputStreamReader isr = new InputStreamReader(new FileInputStream(awkFile), CharsetDetector.getCharset(awkFile));
			BufferedReader br = new BufferedReader(isr);
			String rec = br.readLine();
			while(rec != null){
				buffer.append(rec + "\r\n");
				rec = br.readLine();
			}
			br.close();
			isr.close();
			// The whole script text is stored in the configuration along with the mappings.
			vlConfObj.setScript(buffer.toString());
			
			Map<String,Object> paramMap = new HashMap<String,Object>();
			paramMap.put("vlConfObj", vlConfObj);
			paramMap.put("vlmapList", vlmapList);
			
			// The service receives both parts in one map under the keys vlConfObj and vlmapList.
			gdp_schemeConfigService.saveSchemeConfig(paramMap);
			
			//更新方案的模板名称为awk名称
			schemeObj = new Gdp_scheme();
			schemeObj.setMdlpath(fileName);
			schemeObj.setSchemeId(vlConfObj.getSchemeId());
			// Keeps the scheme's mdlpath equal to the script's base name so later loads find the
			// same files.
			gdp_schemeService.updateSchemeModelPath(schemeObj);
			
			jsonObj.put("result", "succ");
		} catch (Exception e) {
			logger.error(e.getMessage());
			jsonObj.put("result", "fail");
		}
		Struts2Utils.renderText(jsonObj.toString());
		return "none";
	}
	
	// Only opens the AWK help page.
	public String toAwkHelp(){
		return "awkHelp";
	}
	
	//判断文件是否位于指定目录之下
	private static boolean isInsideFolder(File folder, File file){
		try {
			String base = folder.getCanonicalPath();
			// The trailing separator stops a sibling such as /tpl2/x from passing as inside /tpl.
			if(!base.endsWith(File.separator)){
				base = base + File.separator;
			}
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}
	
	// ~ getter / setter
	public File getAwkScript() {return awkScript;}
	public void setAwkScript(File awkScript) {this.awkScript = awkScript;}
	public String getAwkScriptFileName() {return awkScriptFileName;}
	public void setAwkScriptFileName(String awkScriptFileName) {this.awkScriptFileName = awkScriptFileName;}
	public String getAwkScriptContentType() {return awkScriptContentType;}
	public void setAwkScriptContentType(String awkScriptContentType) {this.awkScriptContentType = awkScriptContentType;}
	public String getEditFlag() {return editFlag;}
	public void setEditFlag(String editFlag) {this.editFlag = editFlag;}
	public String getId() {return id;}
	public void setId(String id) {this.id = id;}
	public Gdp_scheme getSchemeObj() {return schemeObj;}
	public void setSchemeObj(Gdp_scheme schemeObj) {this.schemeObj = schemeObj;}
	public String getScriptContent() {return scriptContent;}
	public void setScriptContent(String scriptContent) {this.scriptContent = scriptContent;}
	public File getErmsRpt() {return ermsRpt;}
	public void setErmsRpt(File ermsRpt) {this.ermsRpt = ermsRpt;}
	public String getErmsRptFileName() {return ermsRptFileName;}
	public void setErmsRptFileName(String ermsRptFileName) {this.ermsRptFileName = ermsRptFileName;}
	public String getErmsRptContentType() {return ermsRptContentType;}
	public void setErmsRptContentType(String ermsRptContentType) {this.ermsRptContentType = ermsRptContentType;}
	public Integer getHeadLine() {return headLine;}
	public void setHeadLine(Integer headLine) {this.headLine = headLine;}
	public String getQuoteChar() {return quoteChar;}
	public void setQuoteChar(String quoteChar) {this.quoteChar = quoteChar;}
	public String getFilterWord() {return filterWord;}
	public void setFilterWord(String filterWord) {this.filterWord = filterWord;}
	public String getSpliter() {return spliter;}
	public void setSpliter(String spliter) {this.spliter = spliter;}
	public Gdp_vlconf getVlConfObj() {return vlConfObj;}
	public void setVlConfObj(Gdp_vlconf vlConfObj) {this.vlConfObj = vlConfObj;}
	public String getColMapJson() {return colMapJson;}
	public void setColMapJson(String colMapJson) {this.colMapJson = colMapJson;}
}
