/*
 * Item state: either Idle, or Success holding an untyped, nullable item.
 */
package one.upswing.sdk

sealed class ItemResult{
    data class Success(val item: Any?) : ItemResult()
    object Idle: ItemResult()
}
