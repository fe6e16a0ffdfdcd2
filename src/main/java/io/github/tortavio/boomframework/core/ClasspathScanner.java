/*
 * Turns package names into bean definitions by locating each package through the class loader,
 * then walking either a jar's entries or a directory tree. Every class file under the package,
 * sub-packages included, is loaded, and only concrete classes carrying ApplicationBean yield a
 * BeanDefinition with the annotation's name and scope. Definitions from all packages accumulate in
 * one list in scan order; the scanner does no name or dependency checks itself.
 */
package io.github.tortavio.boomframework.core;

import io.github.tortavio.boomframework.annotation.ApplicationBean;
import io.github.tortavio.boomframework.exception.BoomFrameworkException;

import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class ClasspathScanner {
	private static final String CLASS_FILE_EXTENSION = ".class";
	
	private final Logger logger = LoggerFactory.getLogger(getClass().getName());
	

	public List<BeanDefinition> getBeanDefinitionsFromClasspath(String[] componentPackages) {
		List<BeanDefinition> beanDefinitions = new ArrayList<BeanDefinition>();
		
		for(String componentPackage : componentPackages) {
		
			// A trailing wildcard is accepted and stripped, so "com.app.*" and "com.app" both
			// become "com.app", then "com/app".
			if(componentPackage.endsWith(".*")) {
				componentPackage = componentPackage.substring(0, componentPackage.length() - 2);
			}
			
			String packagePath = componentPackage.replaceAll("\\.", "/");
			// getResource returns a single URL, so only the first classpath location holding this
			// path is scanned; a missing package stops the whole scan.
			URL url = getClass().getClassLoader().getResource(packagePath);
			if(url == null) {
				logger.error("Package {} not found on classpath.", componentPackage);
				throw new BoomFrameworkException("Cannot load resources in " + componentPackage);
			}
			// Packages inside a jar cannot be listed as files, so their entries are read from the
			// archive instead.
			if("jar".equals(url.getProtocol())) {
				addJarEntriesToBeanDefinitions(beanDefinitions, url, packagePath);
				continue;
			}
			File file = null;
			try {
				file = new File(url.toURI());
			} catch (URISyntaxException ex) {
				logger.error("Error while loading resources at {} from classpath.", packagePath);
				throw new BoomFrameworkException("Cannot load resources in " + componentPackage, ex);
			}
			
			addToBeanDefinitions(beanDefinitions, file, componentPackage);
		}
		
		return beanDefinitions;
	}
	
	private void addJarEntriesToBeanDefinitions(List<BeanDefinition> beanDefinitions, URL url, String packagePath) {
		try {
			JarURLConnection connection = (JarURLConnection) url.openConnection();
			// Turning off caching gives this connection its own JarFile, so closing it in the try
			// block does not close one shared with other connections.
			connection.setUseCaches(false);
			try(JarFile jarFile = connection.getJarFile()) {
				Enumeration<JarEntry> entries = jarFile.entries();
				while(entries.hasMoreElements()) {
					String entryName = entries.nextElement().getName();
					// The slash suffix keeps a sibling such as "com/apps" from matching "com/app";
					// entry "com/app/web/Home.class" becomes class name "com.app.web.Home".
					if(entryName.startsWith(packagePath + "/") && entryName.endsWith(CLASS_FILE_EXTENSION)) {
						String className = entryName.substring(0, entryName.length() - CLASS_FILE_EXTENSION.length()).replace('/', '.');
						Class<?> loadedClass = null;
						try {
							loadedClass = getClass().getClassLoader().loadClass(className);
						} catch (ClassNotFoundException ex) {
							logger.error("Could not find class {}.", className);
							throw new BoomFrameworkException(className + " not found.", ex);
						}
						
						ApplicationBean beanAnnotation = loadedClass.getAnnotation(ApplicationBean.class);
						// Interfaces, enums, annotations and abstract classes are skipped even
						// when annotated, since they cannot be instantiated.
						if(ReflectionUtils.isClassConcrete(loadedClass) && beanAnnotation != null) {
							beanDefinitions.add(new BeanDefinition(beanAnnotation.name(), loadedClass, beanAnnotation.scope()));
						}
					}
				}
			}
		} catch (IOException ex) {
			logger.error("Error while loading resources at {} from classpath.", packagePath);
			throw new BoomFrameworkException("Cannot load resources in " + packagePath, ex);
		}
	}
	
	private void addToBeanDefinitions(List<BeanDefinition> beanDefinitions, File file, String packageName) {
		// Names without the class extension are treated as possible sub-packages and recursed into
		// with the package name extended; other files are ignored.
		for(String fileName : file.list()) {
			if(!fileName.endsWith(CLASS_FILE_EXTENSION)) {
				try {
					File dirFile = new File(file, fileName);
					
					if(dirFile != null && dirFile.isDirectory()) {
						addToBeanDefinitions(beanDefinitions, dirFile, packageName + "." + fileName);
					}
				} catch (Exception ex) {
					logger.debug("{} is not a directory.", fileName);
				}
			} else {
				String className = fileName.substring(0, fileName.length() - CLASS_FILE_EXTENSION.length());
				Class<?> loadedClass = null;
				try {
					loadedClass = getClass().getClassLoader().loadClass(packageName + "." + className);
				} catch (ClassNotFoundException ex) {
					logger.error("Could not find class {}.", packageName + "." + className);
					throw new BoomFrameworkException(className + " not found.", ex);
				}
				
				if(ReflectionUtils.isClassConcrete(loadedClass)) {
					ApplicationBean beanAnnotation = loadedClass.getAnnotation(ApplicationBean.class);
							
					if(beanAnnotation != null) {
						beanDefinitions.add(new BeanDefinition(beanAnnotation.name(),
								loadedClass, beanAnnotation.scope()));
					}
				}
			}
		}
	}
}
