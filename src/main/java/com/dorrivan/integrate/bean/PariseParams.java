package com.dorrivan.integrate.bean;

/**
 * Handed to the share adapter, which defines what it carries.
 */
public class PariseParams {
}
