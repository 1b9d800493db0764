package com.lanrino.ioioscript;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;

import javax.servlet.MultipartConfigElement;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.Part;

import org.eclipse.jetty.util.MultiPartInputStream;

//Saves the files of a multipart POST to /upload (IDE server and script web servers)
public class JettyFileUpload extends HttpServlet
{
	//Upload root of the IDE, switched by JettyIDE when the dev path changes
	public static String s_folder = null;

	@Override
	public void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException
	{
		response.setHeader("Pragma", "no-cache");
		response.setHeader("Access-Control-Allow-Origin", "*");
		response.setContentType("text/plain");
		PrintWriter writer = response.getWriter();

		boolean isIDE = "yes".equals(getInitParameter("IsIDE"));
		String folder = isIDE ? s_folder : getInitParameter("Folder");
		if (folder == null) folder = Utils.MapPaths("/sdcard/" + IOIOScript.m_appName, "");
		String onUpload = getInitParameter("OnUpload");

		File tmp = new File(System.getProperty("java.io.tmpdir"));
		MultiPartInputStream mpis = new MultiPartInputStream(request.getInputStream(), request.getContentType(),
				new MultipartConfigElement(tmp.getAbsolutePath()), tmp);
		String files = "";
		for (Part part : mpis.getParts())
		{
			String name = ((MultiPartInputStream.MultiPart)part).getContentDispositionFilename();
			if (name == null || name.length() == 0) continue;
			//The name may hold a sub folder, but never leave the upload folder
			if (name.indexOf("..") != -1) continue;
			File file = new File(folder, name);
			file.getParentFile().mkdirs();
			if (App.log) Log.d("NxtJetty", "Uploading: " + file.getPath());

			InputStream in = part.getInputStream();
			OutputStream out = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
			out.close();
			in.close();

			if (files.length() > 0) files += ",";
			files += file.getPath();
		}
		try { mpis.deleteParts(); } catch (Exception e) {}
		writer.println("{\"status\":\"ok\"}");

		if (isIDE)
			IOIOScript.s_activity.FireIdeEvent("OnIDE( 'refresh' )", true);
		else if (onUpload != null)
			JavaScriptInterface.FireAppEvent(onUpload + "(\\\"" + jsEscape(files) + "\\\")", false);
	}

	//Writes every character outside a plain path set as a script unicode escape
	private static String jsEscape(String s)
	{
		StringBuilder sb = new StringBuilder();
		for (char c : s.toCharArray())
		{
			if ((c < 128 && Character.isLetterOrDigit(c)) || "/._-, ".indexOf(c) != -1) sb.append(c);
			else sb.append(String.format("\\u%04x", (int)c));
		}
		return sb.toString();
	}
}
