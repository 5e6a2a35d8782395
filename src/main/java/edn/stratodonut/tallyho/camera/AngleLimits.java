/*
 * Turning limits of a camera in degrees: pitch may go lowerX down and upperX up, yaw Y either side
 * of the base yaw (180 or more leaves yaw unbounded).
 */
package edn.stratodonut.tallyho.camera;

public record AngleLimits(float lowerX, float upperX, float Y) {
}
