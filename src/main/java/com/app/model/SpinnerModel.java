package com.app.model;

/**
 * One row of the search spinner of the deals home screen.
 */
public class SpinnerModel {
}
