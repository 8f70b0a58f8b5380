package milayihe.utils;

/**
 * Anchor class: JsonObjectToStruct loads /assets/IndicateProtocol.properties through it.
 */
public final class GsonUtils {
}
