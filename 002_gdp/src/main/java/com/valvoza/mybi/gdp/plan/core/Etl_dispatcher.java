/*
 * Starts ETL batch tasks on a configured host and runs dates for the same task one after another.
 * startupTask adds the row's business date to a queue kept per task ID in a static map. The first
 * call for a task also submits this instance to a shared thread pool. That worker loops: it takes
 * a date, waits while the task reports "RUN", resets the task for the date, and sends the startup
 * command. The command goes over Telnet or SSH, or is registered as a command record, depending on
 * the host's connection type, and results are only logged.
 */
package com.valvoza.mybi.gdp.plan.core;

import ch.ethz.ssh2.ChannelCondition;
import ch.ethz.ssh2.Connection;
import ch.ethz.ssh2.Session;

import com.valvoza.mybi.gdp.plan.domain.Gdp_cmd;
import com.valvoza.mybi.gdp.plan.domain.Gdp_planRunHis;
import com.valvoza.mybi.pim.exception.TelnetLoginException;
import com.valvoza.mybi.pim.host.domain.Pim_host;
import com.valvoza.mybi.pim.para.util.Pim_paramUtil;
import com.valvoza.mybi.pim.util.NetTelnet;
import com.valvoza.mybi.pim.util.PasswordUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class Etl_dispatcher extends Dispatcher implements EtlAdapter,
		Runnable {

	/**
	 * These are static, so queues and workers are shared by all instances. The worker's outer loop
	 * has no break, so a task keeps its one worker.
	 */
	public static ExecutorService etlTaskPool = Executors.newCachedThreadPool();
	public static Map<String, LinkedBlockingQueue<String>> etlTaskMap = new HashMap<String, LinkedBlockingQueue<String>>();
	/**
	 * startupTask sets these before submitting this instance, and run reads them on the worker
	 * thread.
	 */
	private LinkedBlockingQueue<String> queue;
	private final Log logger = LogFactory.getLog(Etl_dispatcher.class);
	private String taskId;

	@Override
	public void startupTask(Gdp_planRunHis obj) {

		// 1、将cendat放入对应队列,若队列不存在则启动顺序执行线程
		this.taskId = obj.getCdtKey();
		String cendat = obj.getCendat();

		queue = etlTaskMap.get(taskId);
		try {
			// For a task that already has a queue, the date is only appended. The existing worker
			// handles it after earlier dates, in arrival order.
			if (queue == null) {
				queue = new LinkedBlockingQueue<String>();
				queue.put(cendat);
				etlTaskMap.put(taskId, queue);

				etlTaskPool.execute(this);
			} else {
				queue.put(cendat);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
			logger.info(e.getCause().getMessage());
		}
	}

	@Override
	public void run() {
		String runsta = null;
		String cendat = null;

		while (true) {
			try {
				cendat = queue.take();// 如果对列为空，则阻塞到此处
			} catch (InterruptedException e1) {
				e1.printStackTrace();
				logger.info(e1.getCause().getMessage());
			}
			// 2、查询当前批量的运行状态，如果处于RUN状态，则等待30s再继续，否则重置状态
			while (true) {
				// Polls every 30 seconds while the run state equals "RUN", ignoring case. Any
				// other value, including null, lets the date proceed.
				runsta = gdp_planService.findEtlTaskRunstaByTaskId(taskId);
				if("RUN".equalsIgnoreCase(runsta)){
					try {
						Thread.sleep(30000); // 程序停止运行30s
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}else{
					break;
				}
			}
			gdp_planService.resetTaskClearJobStatu(taskId, cendat);// 更新ETL任务状态
			// 3、生成命令
			executeStartupTaskCmd(taskId, cendat);
		}
	}

	/**
	 * Each literal "${ETL_HOME_PATH}" is replaced by the home path. For example, with home "/etl",
	 * shell "${ETL_HOME_PATH}/env.sh", startup "${ETL_HOME_PATH}/start.sh" and task "T1", sh
	 * becomes nohup /etl/start.sh T1 & and env_sh becomes /etl/env.sh "nohup /etl/start.sh T1 &".
	 */
	private void executeStartupTaskCmd(String taskId, String cendat) {
		Pim_host host = gdp_planService.findEtlHostObjByTaskId(taskId);
		String etlHomePath = Pim_paramUtil.get(
				"ETL_HOME_PATH").getPval();
		String env = Pim_paramUtil.get(
				"ETL_WEB_CALLING_SHELL").getPval();
		env = env.replaceAll("\\$\\{ETL_HOME_PATH\\}", etlHomePath);

		String sh = "nohup "
				+ Pim_paramUtil.get("ETL_STARTUP_TASK")
						.getPval() + " " + taskId + " &";
		sh = sh.replaceAll("\\$\\{ETL_HOME_PATH\\}", etlHomePath);

		String env_sh = env + " " + "\"" + sh + "\"";
		try {
			execCommandByDifferentPattern(host, sh, env_sh, "STARTUP_TASK");
			System.out.println("*************启动批量");
		} catch (Exception e) {
			e.printStackTrace();
			logger.info(e.getCause() != null ? e.getCause().getMessage() : e.getMessage());
		}

	}

	private void execCommandByDifferentPattern(Pim_host host, String sh,
			String env_sh, String type) throws Exception {
		// Connection types are trimmed and compared ignoring case. Telnet and SSH hosts receive
		// env_sh. A "CMD" host only gets a record holding the bare sh, with status "0" and an
		// upper-case UUID without dashes. Any other type leaves result empty, and no message is
		// logged for it.
		if (host != null) { // 远程执行

			String result = "";

			if (host.getConnType().trim().equalsIgnoreCase("TELNET")) { // telnet
				result = execCommandByTelnet(host, env_sh);
			} else if (host.getConnType().trim().equalsIgnoreCase("SSH")) { // SSH
				result = execCommandBySSH(host, env_sh);
			} else if (host.getConnType().trim().equalsIgnoreCase("CMD")) { // CMD指令方式
				Gdp_cmd obj = new Gdp_cmd();
				obj.setCmd_uuid(UUID.randomUUID().toString().replace("-", "")
						.toUpperCase());
				obj.setCmd_statu("0");
				obj.setCmd(sh);
				obj.setHostId(host.getHostId());

				result = gdp_planService.registCmd(obj);
			}

			returnCommandExecResult(sh, type, host, result);

		} else {
			logger.info("没有配置主机");
		}
	}

	private void returnCommandExecResult(String sh, String type, Pim_host host,
			String result) {
		// Turns the status strings from the helpers into log messages; any other value logs
		// nothing.
		if (result.equalsIgnoreCase("SUC")) {
			logger.info("操作成功");
			logger.info(type + "[" + host.getConnType() + "]：" + sh);
		} else if (result.equalsIgnoreCase("CONFAIL")) {
			logger.info("链接错误");
		} else if (result.equalsIgnoreCase("LOGINFAIL")) {
			logger.info("用户名或密码错误");
		} else if (result.equalsIgnoreCase("NO_ENCRYPT_PWD")) {
			logger.info("连接错误，密码未加密");
		}
	}

	/**
	 * Uses port 23 and sends the command once, so "SUC" only means the send did not throw. A
	 * NumberFormatException while decoding the stored password gives "NO_ENCRYPT_PWD", and other
	 * failures give "CONFAIL".
	 */
	private final String execCommandByTelnet(Pim_host host, String sh) {
		String result = "";

		// TELNET 远程方式
		NetTelnet telnet = null;
		try {
			String ip = host.getServerIp();
			String usr = host.getUsername();
			String psword = PasswordUtil.ciphertextToPassword(host.getPassword());

			telnet = new NetTelnet(ip, 23, usr, psword);
			telnet.sendCommand(sh);
			logger.info("与远程主机连接成功[TELNET]");
			result = "SUC";
		} catch (TelnetLoginException e) {
			logger.info("登陆远程主机失败，用户名或密码错误[TELNET]");
			result = "LOGINFAIL";
		} catch (NumberFormatException e) {
			logger.info("与远程主机连接失败，密码未加密[TELNET]");
			result = "NO_ENCRYPT_PWD";
		} catch (Exception e) {
			result = "CONFAIL";
			logger.info("与远程主机连接失败[TELNET]");
		} finally {
			if (telnet != null) {
				try {
					telnet.disconnect();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return result;
	}

	private final String execCommandBySSH(Pim_host host, String sh) {
		String result = "";

		Connection conn = null;
		Session ssh = null;
		try {
			String ip = host.getServerIp();
			String usr = host.getUsername();
			String psword = PasswordUtil.ciphertextToPassword(host.getPassword());
			conn = new Connection(ip);
			conn.connect();
			boolean isAuthenticated = conn.authenticateWithPassword(usr, psword);

			// Runs the command in one session and logs stdout and stderr in chunks of up to 100
			// bytes, decoded as UTF-8.
			if (isAuthenticated) { // 链接成功
				logger.info("与远程主机连接成功[SSH]");
						ssh = conn.openSession();
						ssh.execCommand(sh);
						InputStream stdout = ssh.getStdout();
						InputStream stderr = ssh.getStderr();

						byte[] buffer = new byte[100];
						while (true) {
							// When no output is waiting, this waits up to 3 seconds. A timeout, or
							// end of stream with no data pending, returns "SUC", so a command that
							// stays silent for 3 seconds counts as started.
							if ((stdout.available() == 0)) {
								int conditions = ssh.waitForCondition(ChannelCondition.STDERR_DATA
										| ChannelCondition.STDOUT_DATA
										| ChannelCondition.EOF, 3000);

								if ((conditions & ChannelCondition.TIMEOUT) != 0) {
									logger.info("Time out break");
									result = "SUC";
									return result;
								}

								if (((conditions & ChannelCondition.EOF) != 0)
										&& ((conditions & (ChannelCondition.STDOUT_DATA | ChannelCondition.STDERR_DATA)) == 0)) {
									logger.info("STD break");
									result = "SUC";
									return result;
								}

							}

							while (stdout.available() > 0) {
								int len = stdout.read(buffer);
								if (len > 0) {
									logger.info(new String(buffer, 0, len, "utf-8"));
								}
							}

							while (stderr.available() > 0) {
								int len = stderr.read(buffer);
								if (len > 0) {
									logger.info(new String(buffer, 0, len, "utf-8"));
								}
							}
						}

			} else {
				logger.info("登陆远程主机失败，用户名或密码错误[SSH]");
				result = "LOGINFAIL";
			}

		} catch (IOException e) {
			logger.info("与远程主机连接失败[SSH]");
			result = "CONFAIL";
		} catch (NumberFormatException e) {
			logger.info("与远程主机连接失败，密码未加密[SSH]");
			result = "NO_ENCRYPT_PWD";
		} catch (Exception e) {
			logger.info("与远程主机连接失败[SSH]");
			result = "CONFAIL";
		} finally {

			if (conn != null) {
				conn.close();
			}

			if (ssh != null) {
				ssh.close();
			}
		}
		return result;
	}
}
