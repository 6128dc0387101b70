/*
 * Three-state outcome of an operation: succeeded, failed, or still running.
 */
package app.tlv.util;

/**
 * Enum to represent the status of an operation.
*/
public enum OperationStatus {
  SUCCESS,
  FAILED,
  IN_PROGRESS
}
