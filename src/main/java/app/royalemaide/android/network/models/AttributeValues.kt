package app.royalemaide.android.network.models

/** A store attribute with its values. */
class AttributeValues(val id: Int, val name: String, val values: List<String>)
