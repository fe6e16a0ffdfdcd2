package io.github.tortavio.boomframework.core;

import io.github.tortavio.boomframework.annotation.ApplicationBean;
import io.github.tortavio.boomframework.exception.BoomFrameworkException;

import java.io.File;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class ClasspathScanner {
	private static final String CLASS_FILE_EXTENSION = ".class";
	
	private final Logger logger = LoggerFactory.getLogger(getClass().getName());
	

	public List<BeanDefinition> getBeanDefinitionsFromClasspath(String[] componentPackages) {
		List<BeanDefinition> beanDefinitions = new ArrayList<BeanDefinition>();
		
		for(String componentPackage : componentPackages) {
		
			if(componentPackage.endsWith(".*")) {
				componentPackage = componentPackage.substring(0, componentPackage.length() - 2);
			}
			
			String packagePath = componentPackage.replaceAll("\\.", "/");
			URL url = getClass().getClassLoader().getResource(packagePath);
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
	
	private void addToBeanDefinitions(List<BeanDefinition> beanDefinitions, File file, String packageName) {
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
