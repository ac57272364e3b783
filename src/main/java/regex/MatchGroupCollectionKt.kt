package regex

import kotlin.SinceKotlin
import kotlin.text.MatchGroup
import kotlin.text.MatchGroupCollection
import kotlin.text.MatchNamedGroupCollection

/**
 * Returns the group with the given [name], or null if no such group is present.
 *
 * Throws [UnsupportedOperationException] if the collection does not support retrieving groups by name.
 */
@SinceKotlin("1.2")
fun MatchGroupCollection.getNamedGroup(name: String): MatchGroup? {
    (this as? MatchNamedGroupCollection)?.let {
        // Null when the pattern has no group with this name.
        return it[name]
    }
    // Reached only when the collection cannot look groups up by name.
    throw UnsupportedOperationException("Retrieving groups by name is not supported on this platform.")
}
