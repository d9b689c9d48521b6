/*
 * Boots the console's servlet context over a class loader that defines the licence interceptor and
 * FileUtils itself and answers the resource "/" with target/no-licence/WEB-INF/classes. It then
 * expects a request for /login.do to be refused with 403. Only the servlet-level context of the
 * hierarchy is built by WebRootLoader; the parent context from applicationContext.xml loads
 * normally.
 */
package com.common.service;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.common.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.commons.io.IOUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.ContextHierarchy;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.GenericXmlWebContextLoader;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.context.web.WebMergedContextConfiguration;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.GenericWebApplicationContext;

/**
 * The console's own servlet context, licence interceptor first, in a web root that holds no
 * licence file; no licence file is made.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration("src/main/webapp")
@ContextHierarchy({ @ContextConfiguration("classpath:applicationContext.xml"),
		@ContextConfiguration(locations = "file:src/main/webapp/WEB-INF/cms-servlet.xml",
				loader = LicenseIntercepterTest.WebRootLoader.class) })
public class LicenseIntercepterTest {

	/**
	 * Stands in for the container's web-app class loader, whose "/" is WEB-INF/classes of the
	 * deployed web root: the licence interceptor and FileUtils are loaded by it.
	 */
	public static class WebRootLoader extends GenericXmlWebContextLoader {
		@Override
		protected void customizeContext(GenericWebApplicationContext context, WebMergedContextConfiguration config) {
			// customizeContext runs before the bean definitions are read and the context is
			// refreshed, so the servlet beans get their classes through this loader.
			context.setClassLoader(new ClassLoader(getClass().getClassLoader()) {
				@Override
				protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
					// Every other name goes to the parent as usual, so shared types keep one copy.
					// The interceptor's reference to FileUtils comes back here and gets the copy
					// defined below.
					if (!name.equals(FileUtils.class.getName()) && !name.equals(LicenseIntercepter.class.getName())) {
						return super.loadClass(name, resolve);
					}
					// A loader may define a name only once, so an already defined class is
					// returned under the lock instead of being defined again.
					synchronized (getClassLoadingLock(name)) {
						Class<?> loaded = findLoadedClass(name);
						if (loaded != null) {
							return loaded;
						}
						// The parent's class file is defined afresh, which makes this loader the
						// defining loader of these two classes.
						try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
							byte[] bytes = IOUtils.toByteArray(in);
							return defineClass(name, bytes, 0, bytes.length);
						} catch (IOException e) {
							throw new ClassNotFoundException(name, e);
						}
					}
				}

				@Override
				public URL getResource(String name) {
					try {
						// A relative path, resolved against the working directory; nothing here
						// creates it.
						return "/".equals(name) ? new File("target/no-licence/WEB-INF/classes").toURI().toURL()
								: super.getResource(name);
					} catch (MalformedURLException e) {
						throw new IllegalStateException(e);
					}
				}
			});
		}
	}

	@Autowired
	private WebApplicationContext wac;

	@Test
	public void noLicenceFileGives403() throws Exception {
		// Even the login page, which needs no session, is expected to be refused.
		MockMvcBuilders.webAppContextSetup(wac).build().perform(get("/login.do")).andExpect(status().isForbidden());
	}
}
