/*
 * A constant string value whose type is the module's built-in string type and whose text form is
 * wrapped in quotes.
 */
package app.types

import typesystem.KotlinType
import modules.SecondaryFilterEvent

class StringValue(value: String) : ConstValue<String>(value) {
    override fun getType(module: SecondaryFilterEvent): KotlinType {
        return module.builtIns.stringType
    }

    override fun toString(): String = "\"$value\""
}
