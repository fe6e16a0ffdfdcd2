package io.github.tortavio.boomframework.core;

import io.github.tortavio.boomframework.annotation.InjectDependency;
import io.github.tortavio.boomframework.exception.BeanCreationException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Turns bean definitions into registered beans, writing into the beanMap and beanTypesMap it is
 * given.
 */
class BeanDefinitionResolver {
	private final Logger logger = LoggerFactory.getLogger(getClass().getName());
	private Map<String, AbstractFrameworkBean<?>> beanMap;
	private Map<Class<?>, List<String>> beanTypesMap;
	
	
	public BeanDefinitionResolver(Map<String, AbstractFrameworkBean<?>> beanMap,
			Map<Class<?>, List<String>> beanTypesMap) {
		this.beanMap = beanMap;
		this.beanTypesMap = beanTypesMap;
	}


	/**
	 * Resolves in passes. Each pass creates every bean whose dependencies are already registered,
	 * then removes those beans from the list. A pass that creates nothing fails, whether the rest
	 * depend on each other or on beans that never appear. The given list ends up empty.
	 */
	void resolveBeans(List<BeanDefinition> beanDefinitions) {
		while(!beanDefinitions.isEmpty()) {
			List<BeanDefinition> beanDefsToRemove = new ArrayList<BeanDefinition>();
			for(BeanDefinition beanDefinition : beanDefinitions) {
				if(isBeanResolvable(beanDefinition.getBeanClass())) {
					resolveBeanDefinition(beanDefinition);
					beanDefsToRemove.add(beanDefinition);
				}
			}
			
			if(beanDefsToRemove.isEmpty()) {
				logger.error("Cannot create beans. Cyclic dependencies exist.");
				throw new BeanCreationException("Error while creating beans. Cannot resolve cyclic dependencies.");
			} else {
				beanDefinitions.removeAll(beanDefsToRemove);
			}
		}
	}
	
	private Boolean isBeanResolvable(Class<?> beanClass) {
		Boolean isResolvable = true;
		for(Field field : beanClass.getDeclaredFields()) {
			InjectDependency injectAnnotation = field.getAnnotation(InjectDependency.class);
			
			if(injectAnnotation != null) {
				Object beanInstance = ReflectionUtils.getBeanInstanceToInject(field, beanMap, beanTypesMap);
				
				if(beanInstance == null) {
					isResolvable = false;
					break;
				}
			}
		}
		return isResolvable;
	}
	
	private <T> void resolveBeanDefinition(BeanDefinition beanDefinition) {
		
		// Names must be unique. A duplicate aborts the whole resolution instead of replacing the
		// earlier bean.
		if(beanMap.containsKey(beanDefinition.getBeanName())) {
			logger.error("Cannot create another bean with name {}. Bean with same name already exists.", beanDefinition.getBeanName());
			throw new BeanCreationException("Cannot create bean with name '" + beanDefinition.getBeanName() + "'.");
		}
		
		Class<T> beanClass = (Class<T>) beanDefinition.getBeanClass();
		T newBeanInstance = null;
		try {
			newBeanInstance = ReflectionUtils.createNewBeanInstance(beanClass, beanMap, beanTypesMap);
		} catch (InstantiationException | IllegalAccessException ex) {
			logger.error("Error while instantiating instance of type {}.", beanClass.getSimpleName());
			throw new BeanCreationException("Cannot create bean with name '" + beanDefinition.getBeanName() + "'.", ex);
		}
		
		// The bean is stored by name, then indexed by its class, interfaces and superclasses, so
		// later passes can find it by type.
		beanMap.put(beanDefinition.getBeanName(), this.<T>createBean(beanDefinition.getBeanScope(), newBeanInstance));
		updateBeanTypesMap(beanClass, beanDefinition.getBeanName());
	}

	/**
	 * Bean is created with the help of java reflection api.
	 * Scope of the bean can be specified by user while marking
	 * bean with {@link ApplicationBean} annotation.
	 * 
	 * Each bean is also provided with beanMap and beanTypesMap.
	 * This enables beans with scope PROTOTYPE, whenever required,
	 * to instantiate their own instances by reflection and injection.
	 * 
	 * @param scope			- Scope of the bean. SINGLETON or PROTOTYPE.
	 * @param instance		- Instance which needs to be wrapped in AbstractFrameworkBean object.
	 * @return instance of AbstractFrameworkBean
	 */
	private <T> AbstractFrameworkBean<T> createBean(BeanScope scope, T instance) {
		AbstractFrameworkBean<T> bean = null;
		try {
			Class<T> beanClass = (Class<T>)scope.getBeanClass();
			// The wrapper classes declare a (T, Map, Map) constructor. Erasure turns that into
			// (Object, Map, Map), which is the signature this lookup matches.
			Constructor<T> constructor = beanClass.getDeclaredConstructor(new Class<?>[] {Object.class, Map.class, Map.class});
			bean = (AbstractFrameworkBean<T>)constructor.newInstance(new Object[] {instance, beanMap, beanTypesMap});
		} catch (Exception ex) {
			logger.error("Error occurred while creating bean of type {}.", instance.getClass().getSimpleName());
			throw new BeanCreationException("Error occurred while creating bean of type " + instance.getClass().getSimpleName(), ex);
		}
		return bean;
	}
	
	/**
	 * Bean types map holds mapping of class (or type) and list of beans which are of type
	 * specified by class.
	 * 
	 * Example - key can be an interface and value can be list of beans which implement the
	 * interface. This enables easy retrieval of list of application beans which implement 
	 * specific interface.
	 * 
	 * @param beanClass
	 * @param beanName
	 */
	private void updateBeanTypesMap(Class<?> beanClass, String beanName) {
		addToBeanTypesMap(beanClass, beanName);
		addAllInterfaces(beanClass, beanName);
		addAllSuperClasses(beanClass, beanName);
	}
	
	/**
	 * Recurses so a bean is also listed under the interfaces its own interfaces extend.
	 */
	private void addAllInterfaces(Class<?> clazz, String beanName) {
		for(Class<?> interfaze : clazz.getInterfaces()) {
			addToBeanTypesMap(interfaze, beanName);
			addAllInterfaces(interfaze, beanName);
		}
	}
	
	/**
	 * Object is never used as a key. The interfaces of each superclass are added as well.
	 */
	private void addAllSuperClasses(Class<?> clazz, String beanName) {
		Class<?> superClass = clazz.getSuperclass();
		if(!superClass.equals(Object.class) && superClass != null) {
			addToBeanTypesMap(superClass, beanName);
			addAllSuperClasses(superClass, beanName);
			
			addAllInterfaces(superClass, beanName);
		}
	}
	
	private void addToBeanTypesMap(Class<?> clazz, String beanName) {
		List<String> beanNames = beanTypesMap.get(clazz);
		
		if(beanNames == null) {
			beanNames = new ArrayList<String>();
			beanTypesMap.put(clazz, beanNames);
		}
		
		// A type reached along several paths, such as an interface inherited twice, lists the bean
		// only once.
		if(!beanNames.contains(beanName)) {
			beanNames.add(beanName);
		}
	}
	
}
