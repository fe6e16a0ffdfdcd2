/*
 * Reflection helpers shared by the resolver and the prototype wrapper: they decide which classes
 * can become beans, derive default names, create instances through the no-argument constructor and
 * fill InjectDependency fields from the container's maps. Injection looks a dependency up by name
 * first and by type second.
 */
package io.github.tortavio.boomframework.core;

import io.github.tortavio.boomframework.annotation.InjectDependency;
import io.github.tortavio.boomframework.exception.BeanCreationException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class ReflectionUtils {
	private static final Logger logger = LoggerFactory.getLogger(ReflectionUtils.class.getName());
	
	static boolean isClassConcrete(Class<?> loadedClass) {
		boolean isClassConcrete = true;

		if(loadedClass.isEnum() || loadedClass.isAnnotation() || loadedClass.isInterface() ||
				Modifier.isAbstract(loadedClass.getModifiers())) {
			isClassConcrete = false;
		}
		
		return isClassConcrete;
	}
	
	static void setObjectOnField(Field field, Object targetObject, Object valueObject)
			throws IllegalArgumentException, IllegalAccessException {
		
		// The field's previous accessibility is restored afterwards, so private fields are opened
		// only for the single write.
		boolean wasFieldAccessible = field.isAccessible();
		field.setAccessible(true);
		field.set(targetObject, valueObject);
		
		if(!wasFieldAccessible) {
			field.setAccessible(false);
		}
	}
	
	static String getBeanNameFromClassName(Class<?> beanClass) {
		return beanClass.getSimpleName();
	}
	
	/**
	 * Without an explicit name the field name is used as is, so a field named userService will not
	 * match a bean defaulted to UserService and falls through to type lookup.
	 */
	static String getBeanNameFromField(Field field) {
		InjectDependency injectAnnotation = field.getAnnotation(InjectDependency.class);
		String beanName = injectAnnotation.name();
		if(beanName == null || beanName.isEmpty()) {
			beanName = field.getName();
		}
		return beanName;
	}
	
	static <T> T createNewBeanInstance(Class<T> beanClass,
			Map<String, AbstractFrameworkBean<?>> beanMap, Map<Class<?>, List<String>> beanTypesMap) throws InstantiationException, IllegalAccessException {
		// Requires an accessible no-argument constructor; only fields declared on this class are
		// injected, not inherited ones, and one unresolved dependency aborts creation.
		T newBeanInstance = beanClass.newInstance();
		
		for(Field field : beanClass.getDeclaredFields()) {
			InjectDependency injectAnnotation = field.getAnnotation(InjectDependency.class);
			
			if(injectAnnotation != null) {
				Object beanInstanceToInject = getBeanInstanceToInject(field, beanMap, beanTypesMap);
				
				if(beanInstanceToInject == null) {
					logger.error("Cannot create bean of type {}. Unable to provide dependency required for it's instantiation.",
							beanClass.getSimpleName());
					throw new BeanCreationException("Error while creating bean. Unable to provide dependency required for creating bean of type - "
							+ beanClass.getSimpleName());
				}
				
				setObjectOnField(field, newBeanInstance, beanInstanceToInject);
			}
		}
		return newBeanInstance;
	}
	
	static Object getBeanInstanceToInject(Field field, Map<String, AbstractFrameworkBean<?>> beanMap, Map<Class<?>, List<String>> beanTypesMap) {
		String beanNameFromField = getBeanNameFromField(field);
		AbstractFrameworkBean<?> bean = beanMap.get(beanNameFromField);
		// For a prototype bean, getInstance builds a fresh object, so each lookup here creates
		// one.
		Object beanInstance = (bean != null) ? bean.getInstance() : null;
		
		if(beanInstance != null && field.getType().isAssignableFrom(beanInstance.getClass())) {
			return beanInstance;
		} else {
			List<String> beanNames = beanTypesMap.get(field.getType());
			// Type lookup succeeds only when exactly one bean is registered under the field's
			// type; none or several yield null, which callers treat as unresolvable.
			if(beanNames != null && beanNames.size() == 1) {
				String beanName = beanNames.get(0);
				bean = beanMap.get(beanName);
				beanInstance = bean.getInstance();
				
				if(beanInstance != null && !field.getType().isAssignableFrom(beanInstance.getClass())) {
					return null;
				}
				
				return beanInstance;
			}
		}
		return null;
	}
}
