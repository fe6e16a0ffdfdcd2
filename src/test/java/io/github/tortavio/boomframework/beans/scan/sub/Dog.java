/*
 * Found in a subpackage, named Dog, and typed Creature through Mammal.
 */
package io.github.tortavio.boomframework.beans.scan.sub;

import io.github.tortavio.boomframework.annotation.ApplicationBean;
import io.github.tortavio.boomframework.beans.scan.Mammal;

@ApplicationBean
public class Dog extends Mammal {
}
