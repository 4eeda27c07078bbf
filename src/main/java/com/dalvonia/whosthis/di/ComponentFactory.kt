/*
 * Declares an empty ComponentFactory class with no members or annotations.
 */
package com.dalvonia.whosthis.di

class ComponentFactory
