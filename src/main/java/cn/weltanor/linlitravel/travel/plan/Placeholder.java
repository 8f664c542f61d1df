/*
 * Declares an empty interface with no methods or constants.
 */
package cn.weltanor.linlitravel.travel.plan;

public interface Placeholder {
}
