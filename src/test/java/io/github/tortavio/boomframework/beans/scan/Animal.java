/*
 * Annotated interface, expected to produce no bean of its own.
 */
package io.github.tortavio.boomframework.beans.scan;

import io.github.tortavio.boomframework.annotation.ApplicationBean;

@ApplicationBean
public interface Animal {
}
