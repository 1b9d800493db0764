/*
 * Forwards each HTTP request to the script and waits for its answer. doGet, which doPost also
 * uses, builds a call string callback({params},{remoteAddress}) and fires it through
 * JavaScriptInterface.s_this. It then polls the shared static WebServIF.s_response for up to three
 * seconds and writes that value or a timeout JSON object.
 */
package com.lanrino.ioioscript;

import java.io.PrintWriter;
import java.util.Map;

import java.io.IOException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class JettyServlet extends HttpServlet{
	@Override
	public final void doGet(HttpServletRequest req0,HttpServletResponse resp0) throws IOException{
    	PrintWriter out = resp0.getWriter();

    	resp0.setHeader("Pragma", "no-cache");
    	resp0.setHeader("Access-Control-Allow-Origin", "*");
    	
   		String post_data = "";
		
			// Every parameter as a String[] (the servlet API's parameter map)
			Map parms = req0.getParameterMap();

			String body = "";
			// The callback name is the servlet's init parameter. If it is unset, string
			// concatenation writes the text null as the function name.
			String prompt = getInitParameter("callback");
			String remoteAddr = "remoteAddress:\\\"" + req0.getRemoteAddr() + "\\\"";

			// Only the first value of each parameter is passed on
			for (Object key : parms.keySet()) {
				if (body.length() > 0)
					body += ",";
				body += "\\\"" + escapeForScript(key.toString()) + "\\\":";
				body += "\\\"" + escapeForScript(((String[])parms.get(key))[0].toString()) + "\\\"";
			}
			post_data = prompt + "({" + body + "},{" + remoteAddr + "})";
			
			// Clearing s_response before firing keeps a reply left from an earlier request from
			// being returned. The class lock keeps a second request from clearing it while this
			// one waits.
			synchronized (JettyServlet.class) {
				WebServIF.s_response=null;
				JavaScriptInterface.s_this.FireEvent(post_data, true);
	
				//Wait for result to return (max. for 3s):
				long t0 = System.currentTimeMillis();
				try {
					while (WebServIF.s_response==null &&
							(System.currentTimeMillis() - t0) < 3000) {
							Thread.sleep(1);
						}
					} catch (Exception e) {
					}
				}
			
			if (WebServIF.s_response!= null) {
				out.println(WebServIF.s_response);
			} else {
				out.println("{\"status\":\"timeout\"}");
			}
		}

		@Override
		public final void doPost(HttpServletRequest req0,HttpServletResponse resp0	) throws IOException {
			doGet(req0,	resp0);			
		}

		// Writes any character other than plain letters, digits and simple punctuation
		// as a \\uXXXX escape so it stays inside the quoted string literal
		private static String escapeForScript(String s) {
			StringBuilder sb = new StringBuilder(s.length());
			for (int i = 0; i < s.length(); i++) {
				char c = s.charAt(i);
				if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
						|| c == ' ' || c == '.' || c == '-' || c == '_' || c == ',' || c == ':' || c == '/' || c == '@') {
					sb.append(c);
				} else {
					String hex = Integer.toHexString(c);
					sb.append("\\\\u");
					for (int p = hex.length(); p < 4; p++) {
						sb.append('0');
					}
					sb.append(hex);
				}
			}
			return sb.toString();
		}
	}
