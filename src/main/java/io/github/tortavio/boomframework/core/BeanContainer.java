package io.github.tortavio.boomframework.core;

import io.github.tortavio.boomframework.exception.BoomFrameworkException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Core class of the framework. Bean creation, injection and management starts from here.
 * 
 * Container contains two objects - bean map and bean types map.
 * 
 * Bean map stores key-value pairs of bean name and frameworkBean object.
 * Where, frameworkBean object contains a real object which is instantiated
 * by reflection and field injection.
 * 
 * Bean types map enables easy retrieval of registered beans by type instead
 * of name.
 *
 */

public final class BeanContainer {
	
	private final Logger logger = LoggerFactory.getLogger(getClass().getName());
	
	private final Map<String, AbstractFrameworkBean<?>> beanMap;
	
	private final Map<Class<?>, List<String>> beanTypesMap;
	
	/**
	 * Both maps start empty. createBeans fills them and destroyBeans empties them, and the same
	 * maps are passed by reference to every resolver and bean wrapper.
	 */
	public BeanContainer() {
		beanMap = new HashMap<String, AbstractFrameworkBean<?>>();
		beanTypesMap = new HashMap<Class<?>, List<String>>();
	}
	
	/**
	 * Scans the given packages, then resolves the definitions into beanMap and beanTypesMap.
	 * Framework exceptions pass through unchanged; any other failure is wrapped in a
	 * BoomFrameworkException.
	 */
	public final void createBeans(String... componentPackages) {
		try {
			ClasspathScanner classpathScanner = new ClasspathScanner();
			List<BeanDefinition> beanDefinitions = classpathScanner.getBeanDefinitionsFromClasspath(componentPackages);
				
			BeanDefinitionResolver beanDefinitionResolver = new BeanDefinitionResolver(beanMap, beanTypesMap);
			beanDefinitionResolver.resolveBeans(beanDefinitions);
		} catch (BoomFrameworkException bfEx) {
			throw bfEx;
		} catch (Exception ex) {
			logger.error("Error occurred while creating beans.");
			throw new BoomFrameworkException("Error occurred while creating beans.", ex);
		}
	}
	
	public final void destroyBeans() {
		try {
			// Only the references are dropped; no callback runs on the beans themselves.
			beanTypesMap.clear();
			beanMap.clear();
		} catch (BoomFrameworkException bfEx) {
			throw bfEx;
		} catch (Exception ex) {
			logger.error("Error occurred while destroying beans.");
			throw new BoomFrameworkException("Error occurred while destroying beans.", ex);
		}
	}
	
	/**
	 * An unknown name gives null, not an exception. The cast is unchecked, so a wrong T only fails
	 * where the caller assigns the result. PROTOTYPE beans yield a new instance on each call.
	 */
	public final <T> T getBean(String beanName) {
		T beanInstance = null;
		try {
			AbstractFrameworkBean<?> bean = beanMap.get(beanName);
			
			if(bean == null) {
				logger.info("Bean with name {} not found. Returning null.", beanName);
			} else {
				beanInstance = (T)bean.getInstance();
			}
		} catch (BoomFrameworkException bfEx) {
			throw bfEx;
		} catch (Exception ex) {
			logger.error("Error occurred while returning bean with name {}.", beanName);
			throw new BoomFrameworkException("Error occurred while returning bean with name " + beanName, ex);
		}
		return beanInstance;
	}
	
	/**
	 * Always returns a list, which is empty when nothing is registered for the type. The type may
	 * be an interface or superclass, because beanTypesMap records those too.
	 */
	public final <T> List<T> getBeansOfType(Class<T> type) {
		List<T> beanList = null;
		try {
			beanList = new ArrayList<T>();
			List<String> beanNames = beanTypesMap.get(type);
			if(beanNames != null) {
				for(String beanName : beanNames) {
					AbstractFrameworkBean<?> bean = beanMap.get(beanName);
					beanList.add((T)bean.getInstance());
				}
			}
		} catch (BoomFrameworkException bfEx) {
			throw bfEx;
		} catch (Exception ex) {
			logger.error("Error occurred while returning beans of type {}.", type.getSimpleName());
			throw new BoomFrameworkException("Error occurred while returning beans of type " + type.getSimpleName(), ex);
		}
		return beanList;
	}
}
