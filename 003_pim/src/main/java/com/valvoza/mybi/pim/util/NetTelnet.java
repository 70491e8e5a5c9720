package com.valvoza.mybi.pim.util;

import com.valvoza.mybi.pim.exception.TelnetLoginException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.SocketException;

import org.apache.commons.net.telnet.TelnetClient;

public class NetTelnet {

    private TelnetClient telnet = new TelnetClient("VT220");

    private InputStream in;

    private PrintStream out;

    private char prompt = '$';// 这个应该根据设置后的系统命令提示符进行设置

    public NetTelnet(String ip, int port, String user, String password) throws Exception {
        try {
            telnet.connect(ip, port);
            in = telnet.getInputStream();
            out = new PrintStream(telnet.getOutputStream());
            prompt = user.equals("root") ? '#' : '$';

            login(user, password);
        } catch (SocketException e) {
            e.printStackTrace();
            throw e;
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * user 账号 password 密码
     * 
     * @throws TelnetLoginException
     * @throws IOException
     */
    public void login(String user, String password) throws TelnetLoginException, IOException {
        readUntil("login:");
        write(user);
        readUntil("Password:");
        write(password);

        String msg = "";
        msg = readUntil2(prompt + "");
        if (msg != null && msg.equals("LOGIN FAIL")) {
            throw new TelnetLoginException("LOGIN FAIL");
        }
    }

    public String readUntil(String pattern) throws IOException {
        try {
            char lastChar = pattern.charAt(pattern.length() - 1);
            StringBuffer sb = new StringBuffer();
            char ch = (char) in.read();
            while (true) {
                if (ch == '\n') {
                    sb.append("<br/>");
                } else {
                    sb.append(ch);
                }
                if (ch == lastChar) {
                    if (sb.toString().endsWith(pattern)) {
                        return new String(sb.toString().getBytes("ISO8859-1"), "GBK");
                    }
                }

                ch = (char) in.read();
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
    }

    public String readUntil2(String pattern) throws IOException {
        BufferedReader brs = null;
        try {
            brs = new BufferedReader(new InputStreamReader(in));
            String line;
            while ((line = brs.readLine()) != null) {
                if (line.toUpperCase().matches("(LOGIN)\\s*(INCORRECT|FAILS|FAIL)")) {
                    return "LOGIN FAIL";
                }
                if (line.toUpperCase().matches(".*(LAST)\\s*(LOGIN).*")) {
                    return "LOGIN SUC";
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
        return "LOGIN FAIL";
    }

    public void write(String value) {
        out.println(value);
        out.flush();
    }

    public String sendCommand(String command) throws IOException {
        try {
            write(command);
            return readUntil(prompt + " ");
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
    }

    public void disconnect() throws IOException {
        try {
            telnet.disconnect();
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
    }

    public static void main(String[] args) {
        try {
            System.out.println("启动Telnet...");
            String ip = "192.168.1.110";
            int port = 23;
            String user = "telnetuser";
            String password = "changeit";
            NetTelnet telnet = new NetTelnet(ip, port, user, password);

            telnet.sendCommand("export LANG=UTF8");
            String result = telnet.sendCommand("sh test.sh &");

            System.out.println("显示结果");
            System.out.println(new String(result.getBytes("ISO8859-1"), "UTF8"));
            telnet.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
