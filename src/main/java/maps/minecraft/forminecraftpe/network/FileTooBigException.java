package maps.minecraft.forminecraftpe.network;

/**
 * A cached file too large to be read into memory.
 */
public class FileTooBigException extends Exception {
}
