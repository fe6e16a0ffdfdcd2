/*
 * Scans its own package, where the two annotated nested classes live, then prints what each lookup
 * returns: the greeter by name, two prototype Visits sharing the injected greeter, a count by
 * type, an unknown name, and the greeter after destroyBeans.
 */
package io.github.tortavio.boomframework.example;

import io.github.tortavio.boomframework.annotation.ApplicationBean;
import io.github.tortavio.boomframework.annotation.InjectDependency;
import io.github.tortavio.boomframework.core.BeanContainer;
import io.github.tortavio.boomframework.core.BeanScope;

/**
 * The library's one short caller: a few beans in this package, created,
 * looked up and destroyed through a {@link BeanContainer}.
 */
public class Example {

	public interface Greeter {
		String greet(String name);
	}

	/**
	 * Its name greeter matches the Visit field's name as well as its type.
	 */
	@ApplicationBean(name = "greeter")
	public static class EnglishGreeter implements Greeter {
		public String greet(String name) {
			return "Hello, " + name + "!";
		}
	}

	/**
	 * Prototype, so the two lookups below are expected to give two instances.
	 */
	@ApplicationBean(scope = BeanScope.PROTOTYPE)
	public static class Visit {
		@InjectDependency
		private Greeter greeter;

		public Greeter getGreeter() {
			return greeter;
		}
	}

	public static void main(String[] args) {
		BeanContainer container = new BeanContainer();
		container.createBeans("io.github.tortavio.boomframework.example");

		Greeter greeter = container.getBean("greeter");
		System.out.println("getBean(\"greeter\"): " + greeter.greet("world"));

		Visit first = container.getBean("Visit");
		Visit second = container.getBean("Visit");
		System.out.println("greeter injected into Visit: " + (first.getGreeter() == greeter));
		System.out.println("two Visit lookups, two instances: " + (first != second));
		System.out.println("one greeter shared by both: " + (first.getGreeter() == second.getGreeter()));

		System.out.println("getBeansOfType(Greeter.class): " + container.getBeansOfType(Greeter.class).size() + " bean");
		// The tests expect null for a name with no bean.
		System.out.println("getBean(\"unknown\"): " + container.getBean("unknown"));

		container.destroyBeans();
		// destroyBeans empties the container, so this lookup is expected to print null too.
		System.out.println("after destroyBeans, getBean(\"greeter\"): " + container.getBean("greeter"));
	}
}
