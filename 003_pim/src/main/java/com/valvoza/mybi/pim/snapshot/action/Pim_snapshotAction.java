/*
 * Lists, deletes and downloads query snapshots over Struts, scoped to the session user. Delete and
 * download first look up the user's snapshot records by setting adduser to the session user's id,
 * and they need one whose filler1 file name matches the request. That name is then turned into a
 * canonical path, which must lie inside the snapshot folder. List and delete write their JSON
 * directly and return "none". Download goes through the stream result declared on the class.
 */
package com.valvoza.mybi.pim.snapshot.action;

import com.valvoza.mybi.pim.common.action.SysBaseAction;
import com.valvoza.mybi.pim.snapshot.domain.Pim_snapshot;
import com.valvoza.mybi.pim.snapshot.service.Pim_snapshotService;
import com.valvoza.mybi.query.util.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.struts2.convention.annotation.Action;
import org.apache.struts2.convention.annotation.Namespace;
import org.apache.struts2.convention.annotation.ParentPackage;
import org.apache.struts2.convention.annotation.Result;
import org.apache.struts2.convention.annotation.ResultPath;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;
import org.springside.modules.web.struts2.Struts2Utils;

/**
 * Action类
 * 
 */
@Scope("prototype")
@Controller
@Namespace("/")
@ParentPackage("privilegeStack")
@ResultPath("/")
@Action(results = {
		@Result(name = "snapshotFileDownload", type = "stream", params = {
				"contentType", "application/octet-stream;charset=iso-8859-1",
				"inputName", "snapshotFileDownloadStream",
				"contentDisposition",
				"attachment;filename=${snapshotFileDownloadFileName}",
				"bufferSize", "2048" }) })
public class Pim_snapshotAction extends SysBaseAction {

	@Autowired
	protected Pim_snapshotService pim_snapshotService;
	
	protected Pim_snapshot snapshot;
	
	public String deleteQuerySnapshot(){
		JSONObject jsonObj = new JSONObject();
		try {
			
			// Any missing part ends in "error" without touching the store. The ownership check
			// below needs both the id and filler1 to match one of the user's records.
			if(snapshot==null||snapshot.getId()==null||snapshot.getFiller1()==null){
				jsonObj.put("result", "error");
				log.error("参数传递为空或者快照数据存在问题");
			}else if(findOwnSnapshot(snapshot.getFiller1(), snapshot.getId())==null){
				jsonObj.put("result", "error");
				log.error("快照不属于当前用户："+snapshot.getId());
			}else{
				// The path is resolved and checked before the record is deleted, so a name that
				// escapes the snapshot folder throws here and leaves the record in place.
				File snapshotFile = resolveSnapshotFile(snapshot.getFiller1());
				pim_snapshotService.deleteById(snapshot.getId());
				Util.deleteFile(snapshotFile.getPath());
				jsonObj.put("result", "succ");
			}
		} catch (Exception e) {
			jsonObj.put("result", "error");
			log.error(e);
		}
		Struts2Utils.renderText(jsonObj.toString());
		return "none";
		
	}
	
	public String snapshotFileDownload() {
		return "snapshotFileDownload";
	}

	// The stream result calls this after snapshotFileDownload returns. The ownership check matches
	// by file name only, and any failure is printed and yields a null stream.
	public InputStream getSnapshotFileDownloadStream() {
		InputStream is = null;
		try {
			if(findOwnSnapshot(snapshot.getFiller1(), null)==null){
				throw new IOException("Snapshot file is not one of the user's snapshots: " + snapshot.getFiller1());
			}
			is = new FileInputStream(
					resolveSnapshotFile(snapshot.getFiller1()));

		} catch (Exception e) {
			e.printStackTrace();
		}

		return is;
	}

	/**
	 * 当前用户的快照中文件名为name(且id为id，id为null时不比较)的那个，没有时为null；列表同样只列当前用户的快照
	 */
	private Pim_snapshot findOwnSnapshot(String name, String id) {
		Pim_snapshot query = new Pim_snapshot();
		query.setAdduser(this.getSessionUser().getId());
		for (Pim_snapshot own : this.pim_snapshotService.getList(query)) {
			if (name.equals(own.getFiller1()) && (id == null || id.equals(own.getId()))) {
				return own;
			}
		}
		return null;
	}

	// Both the folder and the target are made canonical, so ".." segments are resolved before the
	// comparison. For example, the name "../x.xls" lands beside the folder and throws.
	private File resolveSnapshotFile(String name) throws IOException {
		String basePath = new File(this.getSnapshotFilePath() + "/").getCanonicalPath();
		File target = new File(this.getSnapshotFilePath() + "/" + name).getCanonicalFile();
		// The trailing separator stops a sibling such as "snapshot2" from passing a plain
		// "snapshot" prefix test.
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		if (!target.getPath().startsWith(prefix)) {
			throw new IOException("Snapshot file is outside the snapshot folder: " + name);
		}
		return target;
	}

	public String getSnapshotFileDownloadFileName() {
		String name = exportFileName + "." + exportFileType;
		try {
			// The name's GBK bytes are re-read as ISO8859-1, so each byte passes unchanged into
			// the Content-Disposition header. If GBK is unsupported, the fixed fallback name is
			// returned.
			return new String(name.getBytes("gbk"), "ISO8859-1");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return "导出文件";
	}

	public String getSnapshotList(){
		if(snapshot==null){
			snapshot = new Pim_snapshot();
		}
		// Overwrites any adduser sent with the request, so the list is always filtered by the
		// session user whatever other fields were submitted.
		snapshot.setAdduser(this.getSessionUser().getId());
		List<Pim_snapshot> list = this.pim_snapshotService.getList(snapshot);
		JSONArray json = JSONArray.fromObject(list);
		Struts2Utils.renderText(json.toString());
		return "none";
	}
	@Override
	public Pim_snapshot getSnapshot() {
		return snapshot;
	}

	@Override
	public void setSnapshot(Pim_snapshot snapshot) {
		this.snapshot = snapshot;
	}

}
