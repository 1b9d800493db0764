package com.lanrino.ioioscript;

import java.io.PrintWriter;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.HttpRequest;
import unnamed.HttpResponse;
import unnamed.HttpServletBase;
import unnamed.ParameterMap;
import unnamed.StringArrays;

public class JettyServlet extends HttpServletBase{
	@Override
	public final void doGet(HttpRequest req0,HttpResponse resp0){
    	PrintWriter out = resp0.getWriter();

    	resp0.setHeader("Pragma", "no-cache");
    	resp0.setHeader("Access-Control-Allow-Origin", "*");
    	
   		String post_data = "";
		
			org.eclipse.jetty.server.a req = (
			org.eclipse.jetty.server.a)req0;

			// Parse the request parameters on first use
			if (!req.p) {
				req.a();
			}
			ParameterMap parameters = req.o;
			HashMap values = parameters.map;

			// Turn every parameter into a String[] (empty for null, one entry per list element)
			HashMap arrays = new HashMap<>(values.size() * 3 / 2);
			for (Map.Entry entry : (Set<Map.Entry>) values.entrySet()) {
				Object value = entry.getValue();
				String[] strings;
				if (value == null) {
					strings = StringArrays.EMPTY;
				} else if (value instanceof List) {
					List list = (List) value;
					strings = new String[list.size()];
					for (int i = list.size() - 1; i >= 0; i--) {
						Object item = list.get(i);
						if (item != null) {
							strings[i] = item.toString();
						}
					}
				} else {
					strings = new String[]{value.toString()};
				}
				arrays.put(entry.getKey(), strings);
			}
			@SuppressWarnings("unchecked")
			Map parms = Collections.unmodifiableMap(arrays);

			String body = "";
			String prompt = getInitParameter("callback");
			String remoteAddr = "remoteAddress:\\\"" + req.g() + "\\\"";

			// Only the first value of each parameter is passed on
			for (Object key : parms.keySet()) {
				if (body.length() > 0)
					body += ",";
				body += "\\\"" + escapeForScript(key.toString()) + "\\\":";
				body += "\\\"" + escapeForScript(((String[])parms.get(key))[0].toString()) + "\\\"";
			}
			post_data = prompt + "({" + body + "},{" + remoteAddr + "})";
			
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
		public final void doPost(HttpRequest req0,HttpResponse resp0	) {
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
