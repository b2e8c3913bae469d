/*
 * Stores a posted announcement, pushes it to every session in the shared user map, and redirects
 * back to the form page. The redirect carries f=1 when text was stored and f=0 when the text was
 * blank.
 */
package com.seltadex.web;

import com.evdevel.mina.handler.HRequset;
import com.seltadex.service.BaseService;
import com.seltadex.service.UserService;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class Gonggao extends HttpServlet{

	@Override
	protected void service(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {
		String content = req.getParameter("content");
		// Re-reads the parameter's Latin-1 bytes as UTF-8 to recover the text; a missing content
		// parameter throws here.
		content= new String(content.getBytes("iso8859-1"), "utf-8").trim();
		String s = "0";
		if(content.length()>0){
			// escape the text before it goes into the SQL literal
			BaseService.update("insert into gonggao(msg) values('"+content.replace("\\", "\\\\").replace("'", "''")+"')");
			for(HRequset hrequst : UserService.userMap.values()){
				hrequst.response("gonggao", content);
			}
			s = "1";
		}
		
		resp.sendRedirect("hgstsgg123.jsp?f="+s);
	}
	
	
}
