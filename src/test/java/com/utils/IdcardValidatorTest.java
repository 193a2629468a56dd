/*
 * Checks IdcardValidator.isValidate18Idcard on 18-character ID numbers. The accepted cases have an
 * X check character in either case, or a digit. The rejected cases have a wrong check character,
 * an impossible date, an unknown region prefix, a number one character short, or null.
 */
package com.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class IdcardValidatorTest {

    @Test
    public void acceptsNumbersWhoseCheckCharacterMatches() {
        assertTrue(IdcardValidator.isValidate18Idcard("11010519491231002X"));
        assertTrue(IdcardValidator.isValidate18Idcard("11010519491231002x"));
        assertTrue(IdcardValidator.isValidate18Idcard("440301199003070019"));
    }

    @Test
    public void rejectsWrongCheckCharacterDateProvinceOrLength() {
        assertFalse(IdcardValidator.isValidate18Idcard("110105194912310021"));
        assertFalse(IdcardValidator.isValidate18Idcard("110105194902300028"));
        assertFalse(IdcardValidator.isValidate18Idcard("99010519491231002X"));
        assertFalse(IdcardValidator.isValidate18Idcard("11010519491231002"));
        assertFalse(IdcardValidator.isValidate18Idcard(null));
    }
}
