/*
 * Subtype of Transformer that adds no methods of its own.
 */
package binding;

public interface ChainedTransformer<T, V> extends Transformer<T, V>
{
}
