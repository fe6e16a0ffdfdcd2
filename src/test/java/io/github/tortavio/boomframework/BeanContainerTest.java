/*
 * Checks BeanContainer against the fixture packages under beans: which classes become beans and
 * under what name, field injection, prototype and singleton lookup, lookup by type, destroyBeans,
 * and the inputs it refuses. The jar test copies the parts classes into a jar and drives a second
 * container through an isolated class loader by reflection.
 */
package io.github.tortavio.boomframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import io.github.tortavio.boomframework.beans.car.Car;
import io.github.tortavio.boomframework.beans.parts.Engine;
import io.github.tortavio.boomframework.beans.parts.Wheel;
import io.github.tortavio.boomframework.beans.scan.Animal;
import io.github.tortavio.boomframework.beans.scan.Cat;
import io.github.tortavio.boomframework.beans.scan.Creature;
import io.github.tortavio.boomframework.beans.scan.sub.Dog;
import io.github.tortavio.boomframework.core.BeanContainer;
import io.github.tortavio.boomframework.exception.BeanCreationException;
import io.github.tortavio.boomframework.exception.BoomFrameworkException;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashSet;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.stream.Stream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.slf4j.LoggerFactory;

public class BeanContainerTest {
	private static final String BEANS = "io.github.tortavio.boomframework.beans.";

	private final BeanContainer container = new BeanContainer();

	@Rule
	public final TemporaryFolder temporaryFolder = new TemporaryFolder();

	@Test
	public void createsOneBeanForEachMarkedConcreteClassInPackageAndSubpackages() {
		// Dog sits in scan.sub, so subpackages must be scanned too.
		container.createBeans(BEANS + "scan");

		assertTrue(container.getBean("kitty") instanceof Cat);
		assertTrue(container.getBean("Dog") instanceof Dog);
		// Animal is an annotated interface, Creature an annotated abstract class and Mammal an
		// unannotated class, so none of them may become a bean.
		assertNull(container.getBean("Animal"));
		assertNull(container.getBean("Creature"));
		assertNull(container.getBean("Mammal"));
	}

	@Test
	public void createsBeansFromAPackageInsideAJar() throws Exception {
		Path classes = Paths.get(Engine.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		String packagePath = Engine.class.getPackage().getName().replace('.', '/');
		Path jar = temporaryFolder.newFile("beans.jar").toPath();
		try(JarOutputStream out = new JarOutputStream(Files.newOutputStream(jar));
				Stream<Path> files = Files.list(classes.resolve(packagePath))) {
			// Jars record directories only as explicit entries, so the package directory gets one.
			out.putNextEntry(new JarEntry(packagePath + "/"));
			for(Path file : (Iterable<Path>) files::iterator) {
				out.putNextEntry(new JarEntry(classes.relativize(file).toString().replace(File.separatorChar, '/')));
				Files.copy(file, out);
			}
		}
		URL[] classpath = {BeanContainer.class.getProtectionDomain().getCodeSource().getLocation(),
				LoggerFactory.class.getProtectionDomain().getCodeSource().getLocation(), jar.toUri().toURL()};
		// With a null parent, the test classes directory is not visible, so Engine can load only
		// from the jar.
		try(URLClassLoader loader = new URLClassLoader(classpath, null)) {
			Class<?> containerClass = loader.loadClass(BeanContainer.class.getName());
			Object jarContainer = containerClass.newInstance();
			// Casting to Object passes the array as the single varargs argument, not as the whole
			// argument list.
			containerClass.getMethod("createBeans", String[].class).invoke(jarContainer, (Object) new String[] {BEANS + "parts"});
			Object engine = containerClass.getMethod("getBean", String.class).invoke(jarContainer, "Engine");
			assertSame(loader, engine.getClass().getClassLoader());
			// Engine's unnamed rear field must hold the bean named rear, even when Engine is
			// loaded from the jar.
			assertSame(containerClass.getMethod("getBean", String.class).invoke(jarContainer, "rear"), engine.getClass().getMethod("getRear").invoke(engine));
		}
	}

	@Test
	public void injectsDependencyThatComesLaterInTheScan() {
		// Car is scanned before parts, which holds its Engine, yet injection must still succeed.
		container.createBeans(BEANS + "car", BEANS + "parts");

		Car car = container.getBean("Car");
		// Car.front has the same name as the FrontWheel bean, yet the Engine is expected, so a
		// same-named bean of another type is skipped.
		assertSame(container.getBean("Engine"), car.getFront());
	}

	@Test
	public void injectsByAnnotationNameThenFieldNameThenType() {
		container.createBeans(BEANS + "car", BEANS + "parts");

		Car car = container.getBean("Car");
		Engine engine = container.getBean("Engine");
		// The annotation name front on Car.rear overrides its field name. Engine.rear has no
		// annotation name, so among the two Wheels its field name picks rear.
		assertSame(container.getBean("front"), car.getRear());
		assertSame(container.getBean("rear"), engine.getRear());
	}

	@Test
	public void prototypeIsNewAtEachLookupWhileItsSingletonDependencyStaysOne() {
		container.createBeans(BEANS + "car", BEANS + "parts");

		Car first = container.getBean("Car");
		Car second = container.getBean("Car");
		// Each lookup of the prototype Car gives a new, injected instance, while the singleton
		// Engine stays one object.
		assertNotSame(first, second);
		assertNotNull(second.getRear());
		assertSame(first.getFront(), second.getFront());
		assertSame(container.getBean("Engine"), container.getBean("Engine"));
	}

	@Test
	public void looksUpByCustomNameElseSimpleClassName() {
		container.createBeans(BEANS + "scan.*");

		assertTrue(container.getBean("kitty") instanceof Cat);
		assertTrue(container.getBean("Dog") instanceof Dog);
		// A custom name replaces the simple class name, so the name Cat finds nothing.
		assertNull(container.getBean("Cat"));
	}

	@Test
	public void looksUpByInterfaceAndSuperclassAtAnyDepth() {
		container.createBeans(BEANS + "scan.*");

		Object cat = container.getBean("kitty");
		Object dog = container.getBean("Dog");
		// Cat implements Animal directly, and Dog does so through Mammal and Creature. Sets are
		// compared because list order is not asserted.
		assertEquals(new HashSet<Object>(Arrays.asList(cat, dog)), new HashSet<Animal>(container.getBeansOfType(Animal.class)));
		assertEquals(Arrays.asList(dog), container.getBeansOfType(Creature.class));
		assertTrue(container.getBeansOfType(String.class).isEmpty());
	}

	@Test
	public void destroyBeansEmptiesTheContainerForANewCreate() {
		container.createBeans(BEANS + "scan");
		container.destroyBeans();

		// Both lookups come back empty, and scanning the same package again must not clash on
		// names.
		assertNull(container.getBean("kitty"));
		assertTrue(container.getBeansOfType(Animal.class).isEmpty());
		container.createBeans(BEANS + "scan");
		assertNotNull(container.getBean("kitty"));
	}

	@Test
	public void refusesDependenciesThatCannotBeMet() {
		// Chicken and Egg each need the other, and car alone lacks the Engine and Wheel beans from
		// parts.
		assertThrows(BeanCreationException.class, () -> container.createBeans(BEANS + "cycle"));
		assertThrows(BeanCreationException.class, () -> container.createBeans(BEANS + "car"));
	}

	@Test
	public void refusesTwoBeansOfTheFieldTypeAndNoneByName() {
		container.createBeans(BEANS + "parts");

		assertEquals(2, container.getBeansOfType(Wheel.class).size());
		// Trailer's field name wheel matches no bean, and the two Wheel beans make lookup by its
		// type ambiguous.
		assertThrows(BeanCreationException.class, () -> container.createBeans(BEANS + "trailer"));
	}

	@Test
	public void refusesASecondBeanUnderATakenName() {
		container.createBeans(BEANS + "scan");

		// The second scan brings kitty and Dog again, and those names are already taken.
		assertThrows(BeanCreationException.class, () -> container.createBeans(BEANS + "scan"));
	}

	@Test
	public void refusesAPackageNotOnTheClasspath() {
		BoomFrameworkException ex = assertThrows(BoomFrameworkException.class, () -> container.createBeans(BEANS + "missing"));
		assertTrue(ex.getMessage().contains(BEANS + "missing"));
	}
}
