/*
 * Declares no methods; LuasFragment keeps a field of this type and sets it to null in onDetach.
 */
package com.belrorio.getaround.dublinbus;

public interface LuasListener {
}
