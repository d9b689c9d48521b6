/*
 * Recreates the test database from the schema script, so each run starts from the same empty
 * tables.
 */
package com.cms.admin;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.datasource.init.ScriptUtils;

/**
 * Makes the test database named by the jdbc.url system property anew from sql/schema.sql.
 */
public final class TestDatabase {

	public static void reset() throws SQLException {
		String url = System.getProperty("jdbc.url");
		// Everything after the last slash is the database name, so the URL must end in the name
		// with no query string; a missing jdbc.url property throws NullPointerException here.
		String name = url.substring(url.lastIndexOf('/') + 1);
		// This first connection keeps the trailing slash but no database, so it reaches the server
		// itself, where the database can be dropped and created.
		try (Connection c = DriverManager.getConnection(url.substring(0, url.lastIndexOf('/') + 1), "root", "");
				Statement st = c.createStatement()) {
			st.execute("drop database if exists " + name);
			st.execute("create database " + name);
		}
		try (Connection c = DriverManager.getConnection(url, "root", "")) {
			// The second connection uses the full URL, so the script runs inside the newly created
			// database.
			ScriptUtils.executeSqlScript(c, new ClassPathResource("sql/schema.sql"));
		}
	}

	private TestDatabase() {
	}
}
