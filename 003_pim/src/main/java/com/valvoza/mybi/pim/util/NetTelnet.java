/*
 * Drives a telnet shell session. The constructor connects, picks the prompt character from the
 * user name and logs in; then sendCommand writes a line and returns what was read up to the next
 * prompt. All reads share one input stream, so replies must be consumed in the order they arrive.
 * The login check reads byte by byte so nothing after the banner is lost for later commands. A
 * failed login disconnects before the exception leaves the constructor.
 */
package com.valvoza.mybi.pim.util;

import com.valvoza.mybi.pim.exception.TelnetLoginException;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.SocketException;

import org.apache.commons.net.telnet.TelnetClient;

public class NetTelnet {

    /**
     * The terminal type string is offered to the server during telnet option negotiation.
     */
    private TelnetClient telnet = new TelnetClient("VT220");

    private InputStream in;

    private PrintStream out;

    private char prompt = '$';// 这个应该根据设置后的系统命令提示符进行设置

    public NetTelnet(String ip, int port, String user, String password) throws Exception {
        boolean loggedIn = false;
        try {
            telnet.connect(ip, port);
            in = telnet.getInputStream();
            out = new PrintStream(telnet.getOutputStream());
            // Set before login because the login check and every sendCommand wait for this
            // character: root gets '#', anyone else '$'.
            prompt = user.equals("root") ? '#' : '$';

            login(user, password);
            // Reached only once login returns, so the finally block below disconnects on any
            // exception, including a rejected login.
            loggedIn = true;
        } catch (SocketException e) {
            e.printStackTrace();
            throw e;
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // 登录未成功时调用方拿不到对象，在此断开
            if (!loggedIn && telnet.isConnected()) {
                try {
                    telnet.disconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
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
        // readUntil2 answers LOGIN FAIL both for a rejection line and when the stream ends before
        // any success line.
        if (msg != null && msg.equals("LOGIN FAIL")) {
            throw new TelnetLoginException("LOGIN FAIL");
        }
    }

    public String readUntil(String pattern) throws IOException {
        try {
            char lastChar = pattern.charAt(pattern.length() - 1);
            StringBuffer sb = new StringBuffer();
            char ch = readChar();
            while (true) {
                if (ch == '\n') {
                    sb.append("<br/>");
                } else {
                    sb.append(ch);
                }
                // The endsWith check runs only when the character just read equals the pattern's
                // last character.
                if (ch == lastChar) {
                    if (sb.toString().endsWith(pattern)) {
                        // Each byte was kept as one char, so encoding with ISO8859-1 restores the
                        // raw bytes, which are then decoded as GBK. Newlines were already replaced
                        // by <br/> above.
                        return new String(sb.toString().getBytes("ISO8859-1"), "GBK");
                    }
                }

                ch = readChar();
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
    }

    // 读到对方断开时抛出IOException，免得把-1当作字符一直读下去
    private char readChar() throws IOException {
        int c = in.read();
        if (c < 0) {
            throw new EOFException("Connection closed by the remote host");
        }
        return (char) c;
    }

    public String readUntil2(String pattern) throws IOException {
        try {
            // 逐字节读行，不预读：登录后的命令还要从同一输入流读
            String line;
            while ((line = readLine()) != null) {
                // The whole uppercased line must be LOGIN followed by INCORRECT, FAILS or FAIL.
                // Any other line, including the empty one left between \r and \n, is skipped.
                if (line.toUpperCase().matches("(LOGIN)\\s*(INCORRECT|FAILS|FAIL)")) {
                    return "LOGIN FAIL";
                }
                // A line containing LAST LOGIN anywhere counts as success.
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

    // 读一行(以\r或\n结束，不含行尾)，流结束且无内容时为null
    private String readLine() throws IOException {
        StringBuilder sb = new StringBuilder();
        int c;
        while ((c = in.read()) >= 0 && c != '\n' && c != '\r') {
            sb.append((char) c);
        }
        // At end of stream, any pending characters are still returned as a last line; null comes
        // only when nothing was read.
        return c < 0 && sb.length() == 0 ? null : sb.toString();
    }

    public void write(String value) {
        // println ends the line with the platform line separator, and the flush sends it to the
        // socket at once.
        out.println(value);
        out.flush();
    }

    public String sendCommand(String command) throws IOException {
        try {
            write(command);
            // Waits for the prompt character followed by a space, so the call returns only once
            // the output ends with that prompt.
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

    /**
     * Sample session: logs in, sets a locale variable, starts a script in the background and
     * prints what came back before the next prompt.
     */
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
