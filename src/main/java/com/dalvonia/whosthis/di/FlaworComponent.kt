/*
 * Empty interface that only inherits MainComponent's injection methods.
 */
package com.dalvonia.whosthis.di

interface FlaworComponent : MainComponent {
}
