/*
 * Empty abstract supertype for the DTO classes; it declares no members.
 */
package rentario.buscomputers.com.minipani.dto;

public abstract class BaseDTO {
}
