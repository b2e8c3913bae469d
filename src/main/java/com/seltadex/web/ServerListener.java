package com.seltadex.web;

import com.evdevel.mina.handler.Dispatcher;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

/**
 * Starts the server in the web application as Client does in the game: the classes that
 * appinfo/config.xml names, their @Init fields given the connection pool on the context
 * parameter jdbcUrl (the schema made when the database has no tables).
 */
public class ServerListener implements ServletContextListener {

	@Override
	public void contextInitialized(ServletContextEvent event) {
		try {
			new Dispatcher(getClass().getClassLoader().getResourceAsStream("appinfo/config.xml"),
					event.getServletContext().getInitParameter("jdbcUrl"));
		} catch (Exception e) {
			throw new IllegalStateException("the server did not start", e);
		}
	}

	@Override
	public void contextDestroyed(ServletContextEvent event) {
	}
}
